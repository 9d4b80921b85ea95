/*
 * Runs one billing exchange with a game server over a raw TCP socket on a background thread.
 * doInBackground opens the socket, sends a connect packet through requestServerInfo, and lets the
 * connect reply parsed in readPacket move netState to one of three follow-up steps (item
 * registration, purchase result, or gift request), then closes the socket. Every outgoing packet
 * is built in a GVOutputPacket, framed with a two-byte little-endian length by flush, and each
 * reply is parsed by readPacket through a GVInputPacket. Failures set errorCode and showNetError1
 * turns that code into popup text. Purchase sequence and result values are static, so they carry
 * from one instance to the next.
 */
package com.rentevo.spiritstones.billing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.rentevo.circle.utils.GvUtils;
import com.rentevo.common.EFLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * The String argument of execute selects the command; the task always returns null, so results are
 * left in fields such as netState, cur_cash1..3, errorCode and g_popupMessage.
 */
public class NetworkModule extends AsyncTask<String, String, String> {
    public static String TAG = "NetworkModule";
    /**
     * APP_PLUS and VER_REAL_NETWORK are read by the ARM_ID, SERVER_IP and ITEM_SEQ initializers
     * below, which works only because Java runs instance initializers in declaration order; moving
     * these flags below those fields would make the initializers see false.
     */
    boolean APP_PLUS = true;
    boolean VER_REAL_NETWORK = true;
    /**
     * When real_server_ip stays null, openTCPConnection falls back to SERVER_IP and PORT;
     * otherwise it uses this address with real_port.
     */
    String real_server_ip = null;
    int real_port = 0;

    /**
     * Zero makes a "log" run send the item registration after the connect reply; any other value
     * is reset to zero and the run only sets netState to NET_STATE_REQ_GIFT without sending
     * anything more.
     */
    int networkFeature = 0;
    /**
     * Sent as a four-byte little-endian int in both the connect packet and the exception-message
     * request.
     */
    int GAME_ID = 28527;

    /**
     * Signed ack byte from offset 2 of the latest reply; a wire byte 0xFD reads as -3, matching
     * ACK_NO_DATA.
     */
    private int ack_value;
    private GVInputPacket inputPacket;
    private GVOutputPacket outputPacket;
    private DataOutputStream dataOutputStream;
    private DataInputStream dataInputStream;


    /**
     * Used only on the fallback path of openTCPConnection, when no server address was passed to
     * the constructor.
     */
    private static final int PORT = 28022;
    private String ARM_ID = APP_PLUS ? "8100AF71" : "8100AF76";
    private String SERVER_IP = VER_REAL_NETWORK ? "203.0.113.10" : "203.0.113.20";

    private Socket socketConnection = null;

    /**
     * Fixed field widths in bytes; writeString(String, int) pads shorter values with zeros and
     * truncates longer ones to exactly this width.
     */
    private static final int SIZE_OF_PHONE_NUMBER = 64;
    private static final int SIZE_OF_SKT_MCID = 20;
    private static final int SIZE_OF_PHONE_ESN = 16;
    private static final int SIZE_OF_PHONE_MODEL = 20;
    private static final int SIZE_OF_APP_VERSION = 10;


    // some processing information
    private static final int NET_STATE_NONE = 0;
    /**
     * REQ values are set just before a request is sent and GET values by readPacket after a reply
     * is accepted, so the if-chain in doInBackground advances only when the previous reply
     * succeeded.
     */
    private static final int NET_STATE_REQ_SERVER_INFO = 1;
    private static final int NET_STATE_GET_SERVER_INFO = 2;

    private static final int NET_STATE_REQ_TSTORE_REQUEST = 3;
    private static final int NET_STATE_GET_TSTORE_REQUEST = 4;
    private static final int NET_STATE_REQ_TSTORE_RESULT = 5;
    private static final int NET_STATE_GET_TSTORE_RESULT = 6;

    private static final int NET_STATE_REQ_BUY_ITEM = 7;
    private static final int NET_STATE_GET_BUY_ITEM = 8;
    private static final int NET_STATE_REQ_EXCEPTION_MESSAGE = 9;
    private static final int NET_STATE_GET_EXCEPTION_MESSAGE = 10;

    private static final int NET_STATE_REQ_GIFT = 11;
    private static final int NET_STATE_GET_GIFT = 12;

    /**
     * Client-side failure codes; they are chosen well below the server ack range so showNetError1
     * can tell socket problems from server refusals.
     */
    private static final int ERROR_NET = -9999;
    private static final int ERROR_NET_TIMEOUT = -999;
    private static final int ERROR_NET_NOT_AVAILABLE = -99;

    /**
     * Server ack values as read from the signed ack byte; showNetError1 maps each to popup text.
     */
    private static final int ACK_NO_GIFT = -50;
    private static final int ACK_EXCEED_DATA_PAY = -10;
    private static final int ACK_DENY_CHARGE_IP = -9;
    private static final int ACK_DENY_CHARGE_USER = -8;
    private static final int ACK_EXCEED_BUY_LIMIT_DAY = -7;
    private static final int ACK_EXCEED_BUY_LIMIT_MONTH = -6;
    private static final int ACK_EXCEED_DATA = -5;
    private static final int ACK_INVALID_DATA = -4;
    private static final int ACK_NO_DATA = -3;
    private static final int ACK_DB_ERROR = -2;
    private static final int ACK_ERROR = -1;
    private static final int ACK_OK = 1;

    // 패킷 구조
    private static final int POS_COMMAND = 0;
    private static final int POS_ACK = 2;

    // 초기세팅
    private static final int PG_CS_CONNECT = 0x0A00;
    private static final int PG_SC_CONNECT = 0x0A01;

    private static final int PG_CS_CHECK_GIFT = 0x0300;
    private static final int PG_SC_CHECK_GIFT = 0x0301;
    private static final int PG_CS_REQUEST_GIFT_V4 = 0x0A08;
    private static final int PG_SC_REQUEST_GIFT_V4 = 0x0A09;

    private static final int PG_CS_GET_EXCEPTION_MESSAGE = 0x0104;
    private static final int PG_SC_GET_EXCEPTION_MESSAGE = 0x0105;
    private static final int PG_CS_GET_SERVER_INFO = 0x0106;
    private static final int PG_SC_GET_SERVER_INFO = 0x0107;

    private static final int PG_CS_BUY_ITEM = 0x0200;
    private static final int PG_SC_BUY_ITEM = 0x0201;

    private static final int PG_CS_BUY_ITEM_REG_V4 = 0x0A0C;
    private static final int PG_SC_BUY_ITEM_REG_V4 = 0x0A0D;
    private static final int PG_CS_BUY_ITEM_RESULT_REG_V4 = 0x0A04;
    private static final int PG_SC_BUY_ITEM_RESULT_REG_V4 = 0x0A05;

    private static final int PG_CS_BUY_ITEM_TSTORE_REQUEST = 0x0204;
    private static final int PG_SC_BUY_ITEM_TSTORE_REQUEST = 0x0205;
    private static final int PG_CS_BUY_ITEM_TSTORE_RESULT = 0x0206;
    private static final int PG_SC_BUY_ITEM_TSTORE_RESULT = 0x0207;

    /**
     * Holds the serialized body only during flush; being static, it is shared by every instance,
     * and each request clears it before flushing.
     */
    private static byte[] buffer;

    /**
     * The string passed to execute must equal one of these for the connect reply to move netState
     * to a follow-up step; any other value leaves the run at NET_STATE_REQ_SERVER_INFO.
     */
    public static String REQUEST_COMMAND_LOG = "log";
    public static String REQUEST_COMMAND_RESULT = "result";
    public static String REQUEST_COMMAND_GIFT = "gift";

    String m_commandValue = "";

    /**
     * Static, so the activity from the last six-argument construction is used by every instance,
     * including the static isNetAvailable.
     */
    static Activity m_activity = null;
    private String m_purchasItemName = "";

    private String m_purchasPayCode = "";
    private static String payCode = null;
    private int m_purchasItemPrice = 0;

    boolean m_isGift = false;
    /**
     * Drives the step sequence in doInBackground; it starts at NET_STATE_NONE and is changed by
     * doInBackground and readPacket.
     */
    private int netState = NET_STATE_NONE;

    String app_version = null;

    /**
     * Leaves m_activity and the purchase fields untouched, so an instance built this way depends
     * on an earlier six-argument construction for the activity.
     */
    public NetworkModule() {
        payCode = null;
    }

    /**
     * Stores the target server and the item name, pay code and price that requestItem sends, and
     * reads the app version for the connect packet.
     */
    public NetworkModule(Activity activity, String reald_server_ip, int real_server_port, String purchasItemName, String purchasPayCode, int purchasItemPrice) {
        m_activity = activity;
        real_server_ip = reald_server_ip;
        real_port = real_server_port;
        netState = NET_STATE_NONE;
        m_purchasItemName = purchasItemName;
        m_purchasPayCode = purchasPayCode;
        m_purchasItemPrice = purchasItemPrice;

        // A missing package entry falls back to "1.0.0", which still fits the 10-byte version
        // field.
        try {
            app_version = m_activity.getPackageManager().getPackageInfo(m_activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            app_version = "1.0.0";
        }
        payCode = null;
    }

    /**
     * Stores the outcome in static fields so a later instance running with the "result" command
     * sends them in buy_item_result.
     */
    public void setResult(int result, int err_code, int sub_err_code) {
        m_result = result;
        m_err_code = err_code;
        m_sub_err_code = sub_err_code;
    }


    /**
     * Runs the whole exchange on the worker thread: check network, connect, send the connect
     * packet, then run at most one follow-up step chosen by netState, and always close the socket
     * when the network was available.
     */
    @Override
    protected String doInBackground(String... args) {
        System.out.println("[ProfileData][DEBUG] doInBackground ##################");
        showLoadingDialog();
        hideItemBuyDialog();

        // A null first argument keeps the default empty command, which matches none of the command
        // strings, so only the connect packet is exchanged.
        if (args[0] != null) {
            m_commandValue = args[0];
        }

        // isNetAvailable returns the active network type (0 or higher) or -1 when nothing is
        // connected.
        int netType = isNetAvailable();
        if (netType >= 0) {
            // If the socket cannot be opened, netState stays NET_STATE_NONE and none of the later
            // steps run.
            if (openTCPConnection()) {
                netState = NET_STATE_REQ_SERVER_INFO;
                requestServerInfo();
            }

            // Reached only for the "log" command, since only that command makes readPacket set
            // NET_STATE_GET_SERVER_INFO.
            if (netState == NET_STATE_GET_SERVER_INFO)//매 접속이후 최초 정보 수신
            {
                // The registration reply handler in readPacket does not change netState, so after
                // requestItem the following result block does not run in the same pass.
                if (networkFeature == 0) {
                    netState = NET_STATE_REQ_TSTORE_REQUEST;
                    requestItem();
                } else {
                    networkFeature = 0;
                    netState = NET_STATE_REQ_GIFT;
                }
            }

            // Reached when the command was "result"; sends the statics filled by setResult
            // together with the sequence number from an earlier registration reply.
            if (netState == NET_STATE_GET_TSTORE_REQUEST) {
                netState = NET_STATE_REQ_TSTORE_RESULT;
                buy_item_result();
            }

            // 선물수신요청 서버 정보 알고, 선물확인받은후에 선물 요청

            if (netState == NET_STATE_GET_GIFT) {

                // Reached when the command was "gift"; the reply's gift entries are parsed inside
                // readPacket.
                netState = NET_STATE_REQ_GIFT;
                requestGift();

            }

            // 오류메시지 요청
            if (netState == NET_STATE_REQ_EXCEPTION_MESSAGE) {
                // Sends exceptionCode and reads one reply; runs only when netState equals
                // NET_STATE_REQ_EXCEPTION_MESSAGE at this point.
                requestExceptionMessage();
            }

            // Closes streams and socket and nulls them, so a later openTCPConnection on this
            // instance creates a new socket.
            closeTCPConnection();
        } else {
            // No active network: no socket is opened and the popup text for the blocked-network
            // case is chosen.
            errorCode = ERROR_NET_NOT_AVAILABLE;
            showNetError1();
        }
        System.out.println("[ProfileData][DEBUG] doInBackground End ##################");
        hideLoadingDialog();

        return null;
    }

    /**
     * Sends the game id and exceptionCode, then reads one reply; returns false on any exception
     * after recording ERROR_NET.
     */
    public boolean requestExceptionMessage() {
        try {
            outputPacket = new GVOutputPacket();

            // Streams are created lazily and kept in fields, so every request on the same
            // connection shares one output and one input stream until closeTCPConnection.
            if (dataOutputStream == null) {
                dataOutputStream = new DataOutputStream(socketConnection.getOutputStream());
            }

            outputPacket.initCommand(PG_CS_GET_EXCEPTION_MESSAGE);
            outputPacket.writeInt(GAME_ID);
            outputPacket.writeInt(exceptionCode);
            // flush fills and clears buffer itself; clearing it first keeps an earlier body from
            // lingering between requests.
            buffer = null;
            flush();

            if (dataInputStream == null) {
                dataInputStream = new DataInputStream(socketConnection.getInputStream());
            }

            if (readPacket()) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            errorCode = ERROR_NET;
            showNetError1();
        }
        return false;

    }

    /**
     * Sends the first packet of every connection and reads its reply; readPacket decides from that
     * reply which follow-up step netState moves to.
     */
    public boolean requestServerInfo() {

        try {
            // CS_CONNECT 서버에 클라이언트가 접속시 처음 보내는 패킷
            outputPacket = new GVOutputPacket();

            if (dataOutputStream == null) {
                dataOutputStream = new DataOutputStream(socketConnection.getOutputStream());
            }

            GvUtils.getUUID(m_activity);
            GvUtils.getUDID(m_activity);

            // Body layout is 2 command bytes, three 64-byte identity fields, a 30-byte model, a
            // 10-byte version, two single bytes and two ints: 244 bytes, so flush sends 246.
            outputPacket.initCommand(PG_CS_CONNECT);
            outputPacket.writeString(GvUtils.getUUID(m_activity), SIZE_OF_PHONE_NUMBER);// 64
            // getPhoneNumber may return a line number, a Wi-Fi MAC address or a device id;
            // whichever it is goes into this 64-byte field.
            outputPacket.writeString(this.getPhoneNumber(), 64);// 64
            outputPacket.writeString(GvUtils.getUDID(m_activity), 64);// 64

            // Build.MODEL is written to 30 bytes, wider than SIZE_OF_PHONE_MODEL.
            outputPacket.writeString(Build.MODEL, 30);// 30
            outputPacket.writeString(app_version, SIZE_OF_APP_VERSION);// 10
            outputPacket.writeByte((byte) 14);// 1
            outputPacket.writeByte((byte) 5);// 1
            outputPacket.writeInt(GAME_ID);// 4
            outputPacket.writeInt(0);// 4

            buffer = null;
            flush();

            if (dataInputStream == null) {
                dataInputStream = new DataInputStream(socketConnection.getInputStream());
            }

            if (readPacket()) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            errorCode = ERROR_NET;
            showNetError1();
        }
        return false;

    }

    /**
     * Registers the purchase of the item given to the constructor; a reply with ack 1 stores the
     * server's sequence number in m_buy_seq.
     */
    public boolean requestItem() {
        try {

            outputPacket = new GVOutputPacket();

            if (dataOutputStream == null) {
                dataOutputStream = new DataOutputStream(socketConnection.getOutputStream());
            }
            outputPacket.initCommand(PG_CS_BUY_ITEM_REG_V4);

            // Body layout is command 2, item code 1, name 40, pay code 12, price 4, an int 4, a
            // 20-byte string 20 and an int 4: 87 bytes, sent as 89 with the length prefix.
            outputPacket.writeByte((byte) 0);// ITEM_CODE, 1byte
            // The name is encoded with the platform default charset and cut at 40 bytes, so a
            // multibyte name can lose its last character's trailing bytes.
            outputPacket.writeString(m_purchasItemName, 40);
            EFLog.d(TAG, "name : " + m_purchasItemName);

            outputPacket.writeString(m_purchasPayCode, 12);
            EFLog.d(TAG, "padcode : " + m_purchasPayCode);

            outputPacket.writeInt(m_purchasItemPrice);
            EFLog.d(TAG, "price : " + m_purchasItemPrice);

            outputPacket.writeInt(0);
            outputPacket.writeString("0", SIZE_OF_SKT_MCID);

            outputPacket.writeInt(0);

            buffer = null;
            flush();

            if (dataInputStream == null) {
                dataInputStream = new DataInputStream(socketConnection.getInputStream());
            }

            if (readPacket()) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            errorCode = ERROR_NET;
            showNetError1();
        }
        return false;

    }

    /**
     * Static so that a sequence number received in one run and the outcome stored by setResult
     * survive until a later instance sends them.
     */
    static int m_buy_seq = 0;
    static int m_result = 0;
    static int m_err_code = 0;
    static int m_sub_err_code = 0;

    /**
     * Reports the purchase outcome for m_buy_seq; on ack 1 the reply's three balances replace
     * cur_cash1..3.
     */
    public boolean buy_item_result() {
        try {
            outputPacket = new GVOutputPacket();

            if (dataOutputStream == null) {
                dataOutputStream = new DataOutputStream(socketConnection.getOutputStream());
            }

            // Body is command 2, sequence 4, result 1, error 4 and sub-error 4: 15 bytes, 17
            // framed; the result is cut to its low byte, so only values from -128 to 127 survive.
            outputPacket.initCommand(PG_CS_BUY_ITEM_RESULT_REG_V4);
            outputPacket.writeInt(m_buy_seq);// seq, int 4bytes
            outputPacket.writeByte((byte) m_result);// 결제결과(1바이트)
            outputPacket.writeInt(m_err_code);// int 4bytes,
            outputPacket.writeInt(m_sub_err_code);// int 4bytes

            buffer = null;
            flush();

            if (dataInputStream == null) {
                dataInputStream = new DataInputStream(socketConnection.getInputStream());
            }

            if (readPacket()) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            errorCode = ERROR_NET;
            showNetError1();
            return false;
        }
        return false;
    }

    /**
     * Sends a request with no payload, so the frame is just length and command: four bytes in
     * total.
     */
    public boolean requestGift() {
        try {
            outputPacket = new GVOutputPacket();

            if (dataOutputStream == null) {
                dataOutputStream = new DataOutputStream(socketConnection.getOutputStream());
            }

            outputPacket.initCommand(PG_CS_REQUEST_GIFT_V4);

            buffer = null;
            flush();

            if (dataInputStream == null) {
                dataInputStream = new DataInputStream(socketConnection.getInputStream());
            }

            if (readPacket()) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            errorCode = ERROR_NET;
            showNetError1();
        }
        return false;
    }

    public void showLoadingDialog() {
    }

    /**
     * Frames the pending body with a two-byte little-endian total length that counts the prefix
     * itself and writes it in one call; exceptions here are swallowed, so a failed write shows up
     * only when readPacket fails.
     */
    public void flush() {
        try {
            buffer = outputPacket.toByteArray();
            outputPacket.reset();
            // For example the exception-message body is 2 + 4 + 4 = 10 bytes, giving totalLength
            // 12 and a prefix of 0x0C, 0x00.
            int totalLength = buffer.length + 2;
            byte[] outputData = new byte[totalLength];
            // 패킷사이즈를 지정해 준다.
            outputData[0] = (byte) ((totalLength >>> 0) & 0xFF);
            outputData[1] = (byte) ((totalLength >>> 8) & 0xFF);
            System.arraycopy(buffer, 0, outputData, 2, buffer.length);

            dataOutputStream.write(outputData, 0, totalLength);
            dataOutputStream.flush();
            buffer = null;
        } catch (Exception ex) {

        }
    }

    // 각각의 명령에 따른 수신부분을 읽는다.
    final int HEADER_LENGTH = 2;

    /**
     * Reads one framed reply, dispatches on its command word and updates netState, balances,
     * m_buy_seq or errorCode; it returns true whenever a frame was parsed, even if the ack
     * reported a failure, and false only for an empty frame or an exception.
     */
    private boolean readPacket() {
        try {

            int i = 0;
            // Waits in 200 ms steps until the input stream exists; callers create it before
            // calling, so normally this does not loop.
            while (dataInputStream == null)
                Thread.sleep(200);
            byte[] readTemp = new byte[1024];
            i += HEADER_LENGTH;
            // A read here blocks for at most the 50 second socket timeout; the timeout exception
            // is caught below and reported as ERROR_NET.
            dataInputStream.read(readTemp, 0, HEADER_LENGTH);
            int iByte0 = (readTemp[0]);
            int iByte1 = (readTemp[1]);
            // Little-endian length that includes the two header bytes, so bytes 0x11, 0x00 give 17
            // and a body of 15 bytes.
            int length = (((iByte0 & 0xFF) << 0) | ((iByte1 & 0xFF) << 8));

            // A length of 0, 1 or 2 leaves no body and is treated as a network error.
            if (length - HEADER_LENGTH <= 0) {
                errorCode = ERROR_NET;
                showNetError1();
                return false;
            }
            byte[] inputData = new byte[length - HEADER_LENGTH];
            for (int j = 0; j < inputData.length; j++)
                inputData[j] = 0;
            dataInputStream.read(inputData, 0, length - HEADER_LENGTH);
            inputPacket = new GVInputPacket(inputData);
            // The command word is compared with int constants; all of them are below 0x8000, so
            // the signed short matches directly.
            int command = inputPacket.readShort(POS_COMMAND);

            System.out.println("=========================");
            System.out.println("|readPacket() ");
            System.out.println("|command = " + command);
            System.out.println("=========================");

            // Connect reply: on ack 1 it carries three little-endian ints at offsets 3, 7 and 11.
            if (command == PG_SC_CONNECT) {
                ack_value = inputPacket.readByte(POS_ACK);

                System.out.println("=========================");
                System.out.println("|readPacket() : PG_SC_GET_SERVER_INFO");
                System.out.println("|ack_value = " + ack_value);
                System.out.println("=========================");

                if (ack_value == 1) {
                    cur_cash1 = inputPacket.readInt(3);
                    cur_cash2 = inputPacket.readInt(7);
                    cur_cash3 = inputPacket.readInt(11);

                    // This is the only place where the command string picked in doInBackground
                    // turns into a follow-up netState.
                    if (m_commandValue.equals(REQUEST_COMMAND_LOG)) {
                        netState = NET_STATE_GET_SERVER_INFO;
                    } else if (m_commandValue.equals(REQUEST_COMMAND_RESULT)) {
                        netState = NET_STATE_GET_TSTORE_REQUEST;
                    } else if (m_commandValue.equals(REQUEST_COMMAND_GIFT)) {
                        netState = NET_STATE_GET_GIFT;
                    }

                    System.out.println("=========================");
                    System.out.println("|readPacket() : PG_SC_GET_SERVER_INFO");
                    System.out.println("=========================");

                } else {
                    // A refusal from the server becomes errorCode, so a negative ack such as -7
                    // selects the daily-limit text in showNetError1.
                    errorCode = ack_value;
                    showNetError1();
                }

            } else if (command == PG_SC_BUY_ITEM_REG_V4) {
                // Registration reply; ack 1 carries the purchase sequence number at offset 3.
                ack_value = inputPacket.readByte(POS_ACK);

                System.out.println("=========================");
                System.out.println("|readPacket() : PG_SC_BUY_ITEM_REG_V4 ");
                System.out.println("|ack_value = " + ack_value);
                System.out.println("=========================");

                if (ack_value == 1) {
                    m_buy_seq = inputPacket.readInt(3);
                } else {
                    // 다시 시도하라는 메세지 띄어야 함
                    errorCode = ack_value;
                    showNetError1();
                }
            } else if (command == PG_CS_BUY_ITEM_RESULT_REG_V4) {
                // Result reply branch, keyed on the command word PG_CS_BUY_ITEM_RESULT_REG_V4
                // (0x0A04); on ack 1 it carries the same three balances as the connect reply.
                ack_value = inputPacket.readByte(POS_ACK);

                System.out.println("=========================");
                System.out.println("|readPacket() : PG_CS_BUY_ITEM_RESULT_REG_V4 ");
                System.out.println("|ack_value = " + ack_value);
                System.out.println("=========================");

                if (ack_value == 1) {
                    cur_cash1 = inputPacket.readInt(3);
                    cur_cash2 = inputPacket.readInt(7);
                    cur_cash3 = inputPacket.readInt(11);

                } else {
                    // 다시 시도하라는 메세지 띄어야 함
                    errorCode = ack_value;
                    showNetError1();
                }
            } else if (command == PG_SC_REQUEST_GIFT_V4) {
                // HEADER_LENGTH equals POS_ACK (2), so this reads the same ack byte as the other
                // branches.
                ack_value = inputPacket.readByte(HEADER_LENGTH);
                System.out.println("=========================");
                System.out.println("|readPacket() : PG_SC_REQUEST_GIFT_V4 ");
                System.out.println("|ack_value = " + ack_value);
                System.out.println("=========================");

                // ACK_NO_DATA (-3) means no gifts and is deliberately left without a popup; any
                // other non-1 ack is reported.
                if (ack_value == ACK_NO_DATA) {
                    // 선물 없음: 아무 처리도 하지 않는다
                } else if (ack_value != 1) {
                    // 다시 시도하라는 메세지 띄어야 함
                    errorCode = ack_value;
                    showNetError1();
                } else if (ack_value == 1) {
                    // Gift count byte at offset 3, followed by 8-byte entries: entry i has its
                    // index at 4 + 8i and its amount at 8 + 8i, so entry 1 reads offsets 12 and
                    // 16.
                    int item_num = inputPacket.readByte(3);
                    int gift_ticket = 0;
                    int gift_fish = 0;

                    int[] gift_item_danger = new int[4];

                    // Indices 6, 7 and 8 select characterOR[1], [2] and [3], adding 2, 4 or 8 to
                    // gift_ticket.
                    int[] characterOR = {1, 2, 4, 8};

                    if (item_num != 0) {
                        for (int i1 = 0; i1 < item_num; i1++) {

                            int item_index = inputPacket.readInt(4 + (i1 * 8));
                            int item_amount = inputPacket.readInt(4 + 4 + (i1 * 8));

                            // Indices 1 to 4 add their amount into gift_item_danger[0..3]; index 5
                            // adds into gift_fish; other indices are ignored.
                            if (item_index >= 1 && item_index <= 4) {
                                gift_item_danger[item_index - 1] = gift_item_danger[item_index - 1]
                                        + item_amount;

                            } else if (item_index == 5) {// 물고기
                                gift_fish = gift_fish + item_amount;
                            } else if (item_index >= 6 && item_index <= 8) {// 캐릭터
                                gift_ticket = gift_ticket
                                        + characterOR[(item_index - 6) + 1];
                            }

                        }
                    }
                }

            }

            // Reached for every parsed frame, including unknown commands and failed acks, which
            // are reported only through errorCode.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = ERROR_NET;
            showNetError1();
        }
        return false;
    }

    /**
     * Returns the ConnectivityManager type of the active network (zero or higher) or -1 when none
     * is connected; it needs m_activity to have been set by the six-argument constructor.
     */
    private static int isNetAvailable() {
        boolean conn = false;
        ConnectivityManager conn_manager = (ConnectivityManager) m_activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo network_info = conn_manager.getActiveNetworkInfo();

        if (network_info != null && network_info.isConnected())
            conn = true;
        return (conn) ? network_info.getType() : -1;
    }

    /**
     * Opens the socket only when none exists, so calling it on an open connection returns true
     * without reconnecting.
     */
    public boolean openTCPConnection() {
        if (socketConnection == null) {
            try {
                System.out.println("=========================");
                System.out.println("|openTCPConnection ");
                System.out.println("|ServerIP = " + SERVER_IP);
                System.out.println("|ServerPort = " + PORT);
                System.out.println("=========================");

                // The fallback address and port apply only when the constructor received a null
                // server address.
                if (real_server_ip == null) {
                    InetAddress serverAddr = InetAddress.getByName(SERVER_IP);
                    socketConnection = new Socket(serverAddr, PORT);
                } else// 리얼 세팅
                {
                    InetAddress serverAddr = InetAddress
                            .getByName(real_server_ip);
                    socketConnection = new Socket(serverAddr, real_port);
                }

                // Limits each blocking read to 50 seconds; it does not bound the connect done in
                // the Socket constructor above.
                socketConnection.setSoTimeout(50000);// 타임아웃 설정, 밀리초기준.

                if (socketConnection != null) {
                    System.out
                            .println("[ProfileData][DEBUG] openTCPConnection Connected");

                    return true;

                } else {
                    return false;
                }

            } catch (SocketTimeoutException s1) {
                // Closing nulls any half-created streams and socket, so a retry starts from a
                // clean state.
                s1.printStackTrace();
                closeTCPConnection();
                errorCode = ERROR_NET_TIMEOUT; // 타임아웃 오류
                showNetError1();
                System.out
                        .println("[ProfileData][DEBUG] SocketTimeout openTCPConnection Failed");
                return false;

            } catch (Exception e1) {
                e1.printStackTrace();
                closeTCPConnection();
                // Any other failure, such as an unknown host or a refused connection, is reported
                // as ERROR_NET.
                errorCode = ERROR_NET; // 클라이언트 모든 네트워크 예외 오류체크
                showNetError1();
                System.out
                        .println("[ProfileData][DEBUG] Exception openTCPConnection Failed");
                return false;
            }

        }
        // 이미 연결되어 있음
        return true;
    }

    /**
     * Closes the output stream, then the input stream, then the socket, nulling each; on an
     * exception all three are nulled anyway so the next open creates a new socket.
     */
    public boolean closeTCPConnection() {
        try {
            if (dataOutputStream != null) {
                dataOutputStream.close();
                dataOutputStream = null;
            }

            if (dataInputStream != null) {
                dataInputStream.close();
                dataInputStream = null;
            }

            if (socketConnection != null) {
                socketConnection.close();
                socketConnection = null;
            }

            return true;
        } catch (Exception e2) {
            e2.printStackTrace();
            dataOutputStream = null;
            dataInputStream = null;
            socketConnection = null;
            errorCode = ERROR_NET;
            showNetError1();
        }

        return false;

    }

    /**
     * Balances from the connect and result replies, read from offsets 3, 7 and 11; they keep their
     * old values when the ack is not 1.
     */
    int cur_cash1;
    int cur_cash2;
    int cur_cash3;

    /**
     * Builds a request body in memory: initCommand starts it with the command word and each write
     * appends little-endian bytes; flush then takes the bytes and resets it.
     */
    class GVOutputPacket {
        private ByteArrayOutputStream baos;

        public GVOutputPacket() {
            baos = new ByteArrayOutputStream();
        }

        public void reset() {
            baos.reset();
        }

        public byte[] toByteArray() {
            return baos.toByteArray();
        }

        /**
         * Clears earlier content first, so the command word always sits at offset 0 of the body.
         */
        public void initCommand(int command) {
            baos.reset();
            baos.write((byte) ((command >>> 0) & 0xff));
            baos.write((byte) ((command >>> 8) & 0xff));
        }

        /**
         * Variant that also writes a two-byte length before the command; flush adds its own length
         * prefix, so this form would be counted twice if flushed.
         */
        public void initCommand(short length, short command) {
            baos.reset();
            // length
            baos.write((byte) ((length >>> 0) & 0xff));
            baos.write((byte) ((length >>> 8) & 0xff));
            // command
            baos.write((byte) ((command >>> 0) & 0xff));
            baos.write((byte) ((command >>> 8) & 0xff));
        }

        public void writeBoolean(boolean v) {
            baos.write((byte) (v ? 1 : 0));
        }

        public void writeByte(byte v) {
            baos.write(v);
        }

        public void writeShort(short v) {
            baos.write((byte) (((v) >>> 0) & 0xff));
            baos.write((byte) (((v) >>> 8) & 0xff));
        }

        /**
         * Least significant byte first: 28527 (0x6F6F) becomes 0x6F, 0x6F, 0x00, 0x00.
         */
        public void writeInt(int v) {
            baos.write((byte) (((v) >>> 0) & 0xff));
            baos.write((byte) (((v) >>> 8) & 0xff));
            baos.write((byte) (((v) >>> 16) & 0xff));
            baos.write((byte) (((v) >>> 24) & 0xff));
        }

        /**
         * Eight bytes, low to high, matching readLong and nextLong on the input side.
         */
        public void writeLong(long v) {
            baos.write((byte) (((v) >>> 0) & 0xff));
            baos.write((byte) (((v) >>> 8) & 0xff));
            baos.write((byte) (((v) >>> 16) & 0xff));
            baos.write((byte) (((v) >>> 24) & 0xff));
            baos.write((byte) (((v) >>> 32) & 0xff));
            baos.write((byte) (((v) >>> 40) & 0xff));
            baos.write((byte) (((v) >>> 48) & 0xff));
            baos.write((byte) (((v) >>> 56) & 0xff));
        }

        /**
         * Variable-length form: a four-byte byte count, then the bytes in the platform default
         * charset.
         */
        public void writeString(String v) {
            byte[] temp = v.getBytes();
            writeInt(temp.length);
            for (int i = 0; i < temp.length; i++)
                baos.write(temp[i]);
        }

        /**
         * Fixed-width form: for example "1.0.0" into 10 bytes is written as its 5 bytes followed
         * by 5 zero bytes.
         */
        public void writeString(String v, int len) {
            byte[] temp = v.getBytes();
            for (int i = 0; i < len; i++) {
                if (i < temp.length)
                    baos.write(temp[i]);
                else
                    baos.write(0);
            }
        }

        public void writeData(byte[] src) {
            baos.write(src, 0, src.length);
        }

        public void writeData(byte[] src, int off, int len) {
            baos.write(src, off, len);
        }

        /**
         * Logs every byte of the pending body on its own line with its index, as signed values.
         */
        public void printPacket() {
            byte[] data = baos.toByteArray();
            EFLog.d(TAG, "packet = ");

            for (int i = 0; i < data.length; i++) {
                EFLog.d(TAG, "[" + i + "]" + data[i] + " ");
            }

        }
    }

    /**
     * Wraps one reply body; the next* methods read from a moving cursor, while the read* methods
     * take an absolute offset and leave the cursor alone, which is how readPacket reads fixed
     * offsets.
     */
    class GVInputPacket {
        public byte[] data;
        public int curPosition;

        public GVInputPacket(byte[] data) {
            this.curPosition = 0;
            this.data = data;
        }

        /**
         * Only a byte equal to 1 counts as true; 2 or -1 read as false.
         */
        public boolean nextBoolean() {
            return data[curPosition++] == 1;
        }

        public byte nextByte() {
            return data[curPosition++];
        }

        public short nextShort() {
            int iByte0 = (data[curPosition++]);
            int iByte1 = (data[curPosition++]);
            return (short) (((iByte0 & 0xFF) << 0) | ((iByte1 & 0xFF) << 8));
        }

        /**
         * Little-endian, the inverse of GVOutputPacket.writeInt; each byte is masked to avoid sign
         * extension.
         */
        public int nextInt() {
            int iByte0 = (data[curPosition++]);
            int iByte1 = (data[curPosition++]);
            int iByte2 = (data[curPosition++]);
            int iByte3 = (data[curPosition++]);
            return (((iByte0 & 0xFF) << 0) | ((iByte1 & 0xFF) << 8)
                    | ((iByte2 & 0xFF) << 16) | ((iByte3 & 0xFF) << 24));
        }

        /**
         * The first int read is the low word, so the eight bytes must arrive low half first.
         */
        public long nextLong() {
            long b0 = nextInt();
            long b1 = nextInt();

            return (b0 & 0xFFFFFFFFL) | ((b1 & 0xFFFFFFFFL) << 32);
        }

        /**
         * Reads a four-byte length, then that many bytes; if the string cannot be built it returns
         * null but still advances the cursor by the length.
         */
        public String nextString() {
            int len = nextInt();
            String ret = null;
            try {
                ret = new String(data, curPosition, len);
            } catch (Exception e) {
            }
            curPosition += len;
            return ret;
        }

        /**
         * Fixed-width string; trim removes the zero padding written by the fixed-width
         * writeString, since trim strips characters up to U+0020.
         */
        public String nextString(int len) {
            String ret = null;
            try {
                ret = new String(data, curPosition, len);
            } catch (Exception e) {
            }
            curPosition += len;
            return ret.trim();
        }

        /**
         * Copies size bytes and advances the cursor; running past the end throws an index
         * exception.
         */
        public byte[] nextData(int size) {
            byte[] ret = new byte[size];
            System.arraycopy(data, curPosition, ret, 0, size);
            curPosition += size;
            return ret;
        }

        public boolean readBoolean(int pos) {
            return data[pos] == 1;
        }

        public byte readByte(int pos) {
            return data[pos];
        }

        /**
         * Absolute-offset forms; the pos++ changes only the local copy.
         */
        public short readShort(int pos) {
            int iByte0 = (data[pos++]);
            int iByte1 = (data[pos++]);
            return (short) (((iByte0 & 0xFF) << 0) | ((iByte1 & 0xFF) << 8));
        }

        public int readInt(int pos) {
            int iByte0 = (data[pos++]);
            int iByte1 = (data[pos++]);
            int iByte2 = (data[pos++]);
            int iByte3 = (data[pos++]);
            return (((iByte0 & 0xFF) << 0) | ((iByte1 & 0xFF) << 8)
                    | ((iByte2 & 0xFF) << 16) | ((iByte3 & 0xFF) << 24));
        }

        /**
         * Big-endian: the byte at pos is the most significant, the reverse of readInt.
         */
        public int readBigInt(int pos) {
            int iByte3 = (data[pos++]);
            int iByte2 = (data[pos++]);
            int iByte1 = (data[pos++]);
            int iByte0 = (data[pos++]);
            return (((iByte0 & 0xFF) << 0) | ((iByte1 & 0xFF) << 8)
                    | ((iByte2 & 0xFF) << 16) | ((iByte3 & 0xFF) << 24));
        }

        /**
         * Low word at pos, high word at pos + 4.
         */
        public long readLong(int pos) {
            long b0 = readInt(pos);
            pos += 4;
            long b1 = readInt(pos);

            return (b0 & 0xFFFFFFFFL) | ((b1 & 0xFFFFFFFFL) << 32);
        }

        /**
         * Returns null if the range is out of bounds, otherwise the trimmed string.
         */
        public String readString(int pos, int len) {
            String ret = null;
            try {
                ret = new String(data, pos, len);
            } catch (Exception e) {
            }

            if (ret != null)
                ret = ret.trim();
            return ret;
        }

        public void printPacket() {
            for (int i = 0; i < data.length; i++) {
            }

        }

    }

    /**
     * Posts to mHandler, so the Runnable runs on the thread that created this object rather than
     * on the worker thread that calls it.
     */
    public void hideItemBuyDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public void hideLoadingDialog() {
    }

    /**
     * Set by every failure path before showNetError1; holds either a client code below -90 or a
     * server ack.
     */
    int errorCode;
    String g_popupMessage = null;

    /**
     * Turns errorCode into text stored in g_popupMessage; it also resets networkFeature to zero,
     * so any failure returns later runs to the item-registration path.
     */
    public void showNetError1() {
        networkFeature = 0;
        hideLoadingDialog();

        switch (errorCode) {

            case ERROR_NET:
                g_popupMessage = "네트워크 에러.\n네트워크 연결 상태 확인 후 다시 실행하여 주세요";
                break;

            case ERROR_NET_TIMEOUT:
                g_popupMessage = "네트워크 연결에 실패 하였습니다.\n네트워크 연결 상태 확인 후 다시 실행하여 주세요";
                break;

            case ERROR_NET_NOT_AVAILABLE:
                g_popupMessage = "네트웍 접속 차단 상태입니다.\nWi-Fi 또는 3G 허용 여부를 확인바랍니다.";
                break;

            case ACK_DB_ERROR:// -2 인증데이터 오류가 발생하였습니다. 다음에 다시 시도하세요.
                g_popupMessage = "인증 데이터 에러가 발생하였습니다.\n다음에 다시 시도하세요.";
                break;
            case ACK_ERROR:// -1 구매를 실패하였습니다. 다음에 다시 시도하세요.
                g_popupMessage = "구매를 실패하였습니다.\n다음에 다시 시도하세요.";
                break;
            case ACK_NO_DATA:// -3 요청하신 데이터가 없습니다.
                g_popupMessage = "요청하신 데이터가 없습니다.";
                break;
            case ACK_EXCEED_DATA:// -5 인증 데이터 에러가 발생하였습니다. 다음에 다시 시도하세요.
                g_popupMessage = "인증 데이터 에러가 발생하였습니다.\n다음에 다시 시도하세요.";
                break;
            case ACK_EXCEED_BUY_LIMIT_MONTH:// -6 고객님은 월 구매한도로 인해 현재 사용이 불가하니, 다음 달에 다시
                // 이용하시기 바랍니다.
                g_popupMessage = "고객님은 월 구매한도로 인해 현재 사용이 불가하니, 다음 달에 다시 이용하시기 바랍니다.";
                break;
            case ACK_EXCEED_BUY_LIMIT_DAY:// -7 고객님은 일 구매한도로 인해 현재 사용이 불가하니, 내일 다시 이용하시기
                // 바랍니다.
                g_popupMessage = "고객님은 일 구매한도로 인해 현재 사용이 불가하니, 내일 다시 이용하시기 바랍니다.";
                break;
            case ACK_DENY_CHARGE_USER:// -8 LGT 임직원은 사용이 불가함을 양해바랍니다.
                g_popupMessage = "LGT 임직원은 사용이 불가함을 양해바랍니다. 문의처:\nsupport@billing.example";
                break;
            case ACK_DENY_CHARGE_IP:// -9 펌웨어 업그레이드 이후에 사용하세요.
                g_popupMessage = "펌웨어 업그레이드 이후에 사용하세요.";
                break;
            case ACK_EXCEED_DATA_PAY:// -10 정보료 상한금액이 초과되었습니다.
                g_popupMessage = "정보료 상한금액이 초과되었습니다. 고객센터 [휴대폰 : 114/ 일반전화 : 1588-0010]";
                break;
            case ACK_NO_GIFT:// -50
                g_popupMessage = "선물이 없어요.";
                break;

            case ACK_OK:// 1
                g_popupMessage = "정상적으로 처리되었습니다.";
                break;
            // Any code not listed, including an unexpected ack, uses exceptionMessage, which is
            // null unless set elsewhere.
            default:
                g_popupMessage = exceptionMessage;
                break;
        }

    }

    // 아이템 정보 저장 공간.
    private static final int SIZE_OF_CERTIFICATION_CODE = 40;
    private static final int SIZE_OF_PAY_CODE = 12;
    private static final int SIZE_OF_SERVER_ADDR = 16;

    /**
     * Two sets of nine codes selected by APP_PLUS; positions 6 to 8 repeat the values at positions
     * 1 to 3.
     */
    private final int[] ITEM_SEQ = {
            APP_PLUS ? 1210005 : 1214005,
            APP_PLUS ? 1210010 : 1214010,
            APP_PLUS ? 1210030 : 1214030,
            APP_PLUS ? 1210050 : 1214050,
            APP_PLUS ? 1210100 : 1214100,
            APP_PLUS ? 1210300 : 1214300,
            APP_PLUS ? 1210010 : 1214010,
            APP_PLUS ? 1210030 : 1214030,
            APP_PLUS ? 1210050 : 1214050,
    };

    /**
     * Parallel to ITEM_SEQ, with one entry for each of its nine codes.
     */
    private final int[] ITEM_NAME_SEQ = {
            0, 0, 0, 0, 0, 0, 1, 1, 1
    };

    String lv_stage;

    /**
     * Returns an identifier for the connect packet, trying in order: the line number (normalized
     * to start with "01"), the Wi-Fi MAC address, then the device id.
     */
    private String getPhoneNumber() {
        TelephonyManager mgrTelePhony = (TelephonyManager) m_activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        String ph = "";
        int phLen = 0;
        ph = mgrTelePhony.getLine1Number();
        phLen = 0;
        if (ph != null)
            phLen = ph.length();

        // A number of 10 or more characters that lacks the "01" prefix keeps its last 9
        // characters: "+821000000000" (13 characters) becomes "01" + "000000000".
        if (phLen >= 10) {
            if (!ph.substring(0, 2).equals("01")) {
                ph = "01" + ph.substring(phLen - 9, phLen);
            }
        }

        // An empty or single-space line number falls back to the MAC address.
        if (ph == null || ph.equals(" ") || ph.equals("")) {
            WifiManager wm = (WifiManager) m_activity.getSystemService(Context.WIFI_SERVICE);
            ph = wm.getConnectionInfo().getMacAddress();
        }

        // Values shorter than 5 characters, or a missing MAC address, fall back to the device id,
        // which may itself be null.
        if (ph == null || ph.length() < 5) {
            ph = mgrTelePhony.getDeviceId();
        }

        return ph;
    }

    int cur_slot;
    int item_amount;
    int item_price;
    byte itemtype;
    String item_name = " ";
    String item_paycode = " ";

    /**
     * Created during construction, so it binds to the constructing thread's Looper; building this
     * task on a thread without a Looper throws.
     */
    private Handler mHandler = new Handler();

    /**
     * Popup text for error codes that showNetError1 does not list; nothing in this class assigns
     * it.
     */
    String exceptionMessage;
    private int exceptionCode = 0;
}
