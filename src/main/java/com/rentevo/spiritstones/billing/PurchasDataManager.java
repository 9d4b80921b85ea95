/*
 * Keeps a file-backed queue of pending purchase records behind a singleton that is created on
 * first use. The constructor loads the list from PData.dat through FileIO, or starts an empty
 * PurchasData. Each method that changes the list then rewrites the whole file, so after each call
 * the file matches memory. Readers can peek by index, while pullPurchaseData takes the oldest
 * entry.
 */
package com.rentevo.spiritstones.billing;

import android.content.Context;

import com.rentevo.common.EFLog;
import com.rentevo.common.FileIO;

public class PurchasDataManager {
	
	////////////////////////////////////////////////////
	//
	//	Global Variables
	//
	////////////////////////////////////////////////////	
	public final static String FILE_NAME	= "PData.dat";
	public final static String TAG = "PurchasDataManager";

	////////////////////////////////////////////////////
	//
	//	Private Variables
	//
	////////////////////////////////////////////////////
	private Context m_context				= null;
	private static PurchasDataManager m_purchasDataManagerInstance	= null;
	
	private PurchasData m_purcahsData;

	
	////////////////////////////////////////////////////
	//
	//	Basic member functions		
	//
	////////////////////////////////////////////////////	
	private PurchasDataManager(Context context){
		m_purcahsData	= null;
		m_context		= context;
		m_purcahsData	= loadListFile();
		
		if(m_purcahsData == null)
			m_purcahsData	= new PurchasData();
	}
	
	/**
	 * Only the context from the first call is kept; later calls ignore their argument.
	 */
	public static PurchasDataManager getInstance(Context context){
		if(m_purchasDataManagerInstance == null)
			m_purchasDataManagerInstance = new PurchasDataManager(context);
		
		return m_purchasDataManagerInstance;
	}
	
	////////////////////////////////////////////////////
	//
	//	Business member functions		
	//
	////////////////////////////////////////////////////	
	public void addPurchaseData(String receipt, int itemId){
		PData pData	= new PData();
		pData.receipt	= receipt;
		pData.itemIdNum	= itemId;
		
		m_purcahsData.list.add(pData);
		saveListFile(m_purcahsData);
	}
	
	public void addPurchaseData(PData pData)
	{
		m_purcahsData.list.add(pData);
		saveListFile(m_purcahsData);
	}
	
	/**
	 * Removes and returns the oldest entry and saves. An empty list returns null without writing.
	 */
	public PData pullPurchaseData()
	{
		PData pData	= null;
		if(m_purcahsData.list.size() > 0){
			pData	= m_purcahsData.list.get(0);
			m_purcahsData.list.remove(0);
			saveListFile(m_purcahsData);			
		}
		
		return pData;
	}
	
	public PData getPurchaseData(){
		
		PData pData			= null;
		if(m_purcahsData.list.size() > 0){
			pData		= (PData)m_purcahsData.list.get(0);
		}
		return pData;
	}
	
	public PData getPurchaseData(int iIndex){
		
		PData pData			= null;
		// A negative or too-large index returns null instead of throwing.
		if(iIndex < 0) return null;
		if(m_purcahsData.list.size() > iIndex){
			pData		= (PData)m_purcahsData.list.get(iIndex);
		}
		return pData;
	}
	
	/**
	 * Only the first entry with an equal receipt is removed. The file is rewritten even when
	 * nothing matched.
	 */
	public void dellPurchasData(String receipt){
		PData pData;
		for(int i = 0; i < m_purcahsData.list.size(); i++){
			pData	= (PData)m_purcahsData.list.get(i);
			if(pData.receipt.equals(receipt)){
				// Stopping here avoids going on with indexes that the removal has shifted down.
				m_purcahsData.list.remove(pData);
				break;
			}
		}
		saveListFile(m_purcahsData);
	}
	
	public void removeAll(){
		
		m_purcahsData	= null;
		// Saving the fresh empty instance leaves the file with an empty list.
		m_purcahsData	= new PurchasData();
		saveListFile(m_purcahsData);
	}

	public int getListSize(){
		return m_purcahsData.list.size();
	}
	
	public void saveListFile(PurchasData purchasData){
		EFLog.d(TAG, "saveFile : " + FILE_NAME);
		FileIO.getInstance(m_context).saveClassFile(FILE_NAME, purchasData); 
	}
	
	public PurchasData loadListFile(){
		EFLog.d(TAG, "loadFile : " + FILE_NAME);
		// A null result makes the constructor start with an empty PurchasData.
		return (PurchasData)FileIO.getInstance(m_context).loadClassFile(FILE_NAME); 
	}
}
