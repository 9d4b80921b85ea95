/*
 * Reads and writes files in the app's internal files directory. String and byte files get a
 * default ".dat" extension. Object files use Java serialization and keep the name exactly as
 * given. Every failure is printed and swallowed, so the save methods report nothing and the load
 * methods return null. getInstance caches the instance built from the first context it receives.
 */
package com.rentevo.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileIO {
	static FileIO m_instance = null;
	String 	TAG 			= "FileIO";
	Context m_context 		= null;
	String	m_fileDirectory = null;
	
	public FileIO(Context context)
	{
		m_context = context;
		m_fileDirectory = m_context.getFilesDir().getAbsolutePath();
	}
	
	public static FileIO getInstance(Context context)
	{
		if(m_instance == null) {
			m_instance = new FileIO(context);
		}
		
		return m_instance;
	}
	
	public void saveStringFile(String fileName, String des)
	{
		// A name without a dot gets ".dat", so "scores" becomes "scores.dat", while "a.b" is used
		// unchanged. loadFile applies the same rule so both methods reach the same file.
		if(!fileName.contains(".")) {
			fileName += ".dat"; 
		}
		File file = new File(m_fileDirectory + "/" + fileName);
		try {
			// An existing file is overwritten. The string is encoded with the platform default
			// charset.
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(des.getBytes());
			fos.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public byte[] loadFile(String fileName)
	{
		byte data[] = null;
		if(!fileName.contains(".")) {
			fileName += ".dat"; 
		}
		
		try {
			FileInputStream fis = new FileInputStream(m_fileDirectory + "/" + fileName);
			// For a local file, available() gives the remaining length, which sizes the buffer. A
			// missing file leaves data null.
			data = new byte[fis.available()];
			while (fis.read(data) > 0) ;
			fis.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Writes a fixed string to file.txt in the internal files directory and reads it back,
	 * ignoring any exception.
	 */
	public void saceFile() {

		Environment.getExternalStorageDirectory().getAbsolutePath();
		Environment.getExternalStorageDirectory().getPath();
		String	sFileDirectory = m_context.getFilesDir().getAbsolutePath();
		m_context.getFilesDir().getPath();
		m_context.getPackageCodePath();
		m_context.getPackageResourcePath();
		m_context.getPackageManager();
		
		
		File file = new File( sFileDirectory + "/file.txt");

		try	{
			FileOutputStream fos = new FileOutputStream(file);
			String str = "This file exists in SDcard";
			fos.write(str.getBytes());
			fos.close();
		} catch (Exception e) {}


		try	{
			FileInputStream fis = new FileInputStream(sFileDirectory+"/file.txt");


			byte data[] = new byte[fis.available()];

			while (fis.read(data) != -1) ;

			String.valueOf(data);
			
			
			fis.close();
		} catch (Exception e) {}
	}
	
	/**
	 * Unlike saveStringFile, no ".dat" is added, so loadClassFile must be given the same exact
	 * name.
	 */
	public void saveClassFile(String fileName, Object obj)
	{
		ObjectOutputStream oos = null;
		try {
			FileOutputStream fos = new FileOutputStream(new File(m_fileDirectory+"/"+fileName));
			try {
				oos = new ObjectOutputStream(fos);
				oos.writeObject(obj);
				// Flushing before fos is closed pushes the serializer's buffered bytes into the
				// file. Otherwise the file could be left incomplete.
				oos.flush();
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a missing file, a corrupt stream or a class that cannot be found, since all
	 * of them land in the single catch. Callers must cast the result.
	 */
	public Object loadClassFile(String fileName)
	{
		Object obj = null;
		ObjectInputStream ois = null;
		
		try {
			FileInputStream fis = new FileInputStream(new File(m_fileDirectory+"/"+fileName));
			try {
				ois = new ObjectInputStream(fis);
				obj = ois.readObject();
			} finally {
				fis.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return obj;
	
	}

}
