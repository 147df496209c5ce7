/*
 * Reads text files through the reader's file layer, decrypting them with the open book's resource
 * UUID when there is one, and pulls single values out of package metadata with regular
 * expressions. getEduCount and parseBookMeta both read a file through readTextFile and take the
 * text between the first matching opening and closing tag. replaceZipEntries rewrites an archive
 * in place. It builds a sibling file with an underscore suffix, copies every entry that is not
 * being replaced, appends the replacement texts, then deletes the old file and renames the new one
 * over it.
 */
package com.ixronia.apk.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.drm.FileEncryptionInfo;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

import com.ixronia.apk.api.DisplayItem;
import com.sdk.android.util.DebugLog;

public class EpubUtils {
	
	/**
	 * Returns the number inside the first dc:eduamount element when eduType is 2, otherwise inside
	 * dc:educount. The result is 0 when the file can't be read, the tag is missing or the value
	 * isn't an integer. For example "<dc:educount>12</dc:educount>" gives ">12<", which becomes
	 * 12.
	 */
	public static int getEduCount(String filePath,int eduType){
		int eduCount = 0;
		try {
			String filename = null;
			String text = readTextFile(filePath);
			// The dot in .+ does not match line breaks, so the opening and closing tags must be on
			// the same line to be found.
			String sPatten = eduType == 2 ?"<dc:eduamount.+</dc:eduamount>":"<dc:educount.+</dc:educount>";
			Pattern pattern = Pattern.compile(sPatten);
			Matcher matcher = pattern.matcher(text);
			String count;
			if(matcher.find()){
			    count = matcher.group(0);   
			}else{
			    count = null;
			}
					
			if(count!=null){
				// Greedy match from the first '>' to the last '<' of the element, which is its
				// text wrapped in the two brackets that are stripped below.
				Pattern patternFilename = Pattern.compile(">.+<");
				Matcher matcherFilename = patternFilename.matcher(count);
				if(matcherFilename.find()){
					filename = matcherFilename.group(0);  
				}
				
				eduCount = Integer.parseInt(filename!=null?filename.replace(">", "").replace("<","") : text);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return eduCount;
	}
	
	public static String readTextFile(String filePath){
		// Returns an empty string on any failure, so callers never receive null.
		return readFileWithCharset(filePath,"utf-8");
	}
	
	/**
	 * Returns the whole content decoded with encode, or an empty string if no stream is opened or
	 * any exception occurs.
	 */
	public static String readFileWithCharset(String filePath,String encode){
		String fileContent = "";
    	try {
    		ZLFile file = ZLFile.createFileByPath(filePath);
    		if(file instanceof ZLFile){
    			InputStream stream;
    			// Reads are decrypted as "embedding" with the current book's resource UUID; they
    			// are plain when no book or UUID exists or the path contains choose.htm.
    			FBReaderApp app = ((FBReaderApp) ZLApplication.Instance());
    			if (app == null || app.getCurrentBook() == null
    					|| app.getCurrentBook().getRsUUID() == null || filePath.indexOf("choose.htm")>=0) {
    				stream = file.getInputStream(null);
    			} else {
    				stream = file.getInputStream(new FileEncryptionInfo("",
    						"embedding", "", app.getCurrentBook().getRsUUID()));
    			}

    			if (stream == null) {
    				DebugLog.log("epubUtils", "loadFromUri() error rs:" + "");
    			} else {
    				StringWriter writer = new StringWriter();
    				try {
    					org.apache.commons.io.IOUtils.copy(stream, writer,encode);
    					fileContent = writer.toString();
    				} finally {
    					// Closing in finally releases the stream even when the copy throws.
    					stream.close();
    				}
    			}
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}    	
		
		return fileContent;
	}
	
	/**
	 * Stores the raw OPF text in item.author, then sets item.path to the text of the first
	 * dc:identifier element that sits on one line. item.path is left unchanged when there is no
	 * such element.
	 */
	public static void parseBookMeta(DisplayItem item,String filePath){
		item.author = readTextFile(filePath);
		String OPFContent = item.author;
		String book_id = null;
		
		Pattern pattern = Pattern.compile("<dc:identifier.+</dc:identifier>");
		Matcher matcher = pattern.matcher(OPFContent);
		String book_id_str;
		if(matcher.find()){
		    book_id_str = matcher.group(0);   
		}else{
			book_id_str = null;
		}
		
		if(book_id_str!=null){
			Pattern matternBook_id = Pattern.compile(">.+<");
			Matcher matcherBookId = matternBook_id.matcher(book_id_str);
			if(matcherBookId.find()){
				book_id = matcherBookId.group(0);  
			}
			
			if(book_id!=null){
				item.path = book_id.replace(">", "").replace("<","");
			}
		}
	}
	
	/**
	 * Copies input to output in 1 KB chunks, flushing after each one. It closes input but not
	 * output, so the caller can keep writing further zip entries to output.
	 */
	public static void copyStream(InputStream input, OutputStream output)
            throws IOException
    {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1)
        {
            output.write(buffer, 0, bytesRead);
            output.flush();
        }
        input.close();
    }

	
	/**
	 * filesMap maps entry names to replacement text, which is written as UTF-8. Returns false when
	 * any step throws and true otherwise.
	 */
	public static boolean replaceZipEntries(HashMap filesMap,String filePath){
		ZipFile zipFile = null;
		ZipOutputStream zipOutputStream = null;
		BufferedInputStream bufferedInputStream = null;
		try {
			zipFile = new ZipFile(filePath);
			zipOutputStream = new ZipOutputStream(
                    new BufferedOutputStream(
                    new FileOutputStream(filePath+"_")));
			
			/*** copy target from source ***/
			Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
			while (enumeration.hasMoreElements())
            {
                ZipEntry zipEntry = enumeration.nextElement();
                DebugLog.log("epubUtils", "copy: "+zipEntry.getName());
                // Names being replaced are skipped here so that each name appears only once in the
                // output; their new content is appended after the copy loop.
                if(!filesMap.containsKey(zipEntry.getName())){
                	zipEntry.setCompressedSize(-1); // recompressed here, so its size is known only once written
                	zipOutputStream.putNextEntry(zipEntry);
                    if (!zipEntry.isDirectory())
                    {
                    	// copyStream closes the entry's input stream after copying it.
                    	copyStream(zipFile.getInputStream(zipEntry), zipOutputStream);
                    }
                    zipOutputStream.closeEntry();
                }
                
            }
			
			/*** replace target file ***/
			byte buf[] = new byte[1024];  
			Iterator iter = filesMap.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry entry = (Map.Entry) iter.next();
				String entryName = (String) entry.getKey();
				String innerFilename=(String) entry.getValue();
				
				int len;
				// Each replacement is streamed from its UTF-8 bytes in reads of up to 1024 bytes,
				// so a 2500-byte text is written as 1024, 1024 and 452 bytes.
				bufferedInputStream = new BufferedInputStream(new ByteArrayInputStream(innerFilename.getBytes("utf-8")), 1024) ;
				zipOutputStream.putNextEntry(new ZipEntry(entryName));
				while((len = bufferedInputStream.read(buf, 0, 1024)) != -1) {
					zipOutputStream.write(buf, 0, len);
					zipOutputStream.flush();
				}
				zipOutputStream.closeEntry();
			}
			bufferedInputStream.close();
			
			// The source archive must be closed before it can be deleted, and only then is the
			// temporary file renamed to the original path.
			zipFile.close();
			zipFile = null;
			bufferedInputStream = null;
			zipOutputStream.close();
			new File(filePath).delete();
			new File(filePath+"_").renameTo(new File(filePath));
			
		} catch (Exception e) {
			e.printStackTrace();
			
			// On failure, every handle that is still open is closed, and the original archive is
			// not deleted.
			try {
				if(zipFile!=null) zipFile.close();
				if(bufferedInputStream!=null) bufferedInputStream.close();
				if(zipOutputStream!=null) zipOutputStream.close();
        	} catch (Exception ex) {
        		ex.printStackTrace();
        	}
        	return false;
		}	
		
		return true;
	}
}
