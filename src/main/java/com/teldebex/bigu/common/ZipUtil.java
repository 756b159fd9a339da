/*
 * Extracts the file entries of a zip archive into a directory, decoding entry names as GBK. It
 * skips directory entries, entries that resolve outside the destination, and entries whose size is
 * zero or less, and it replaces files that already exist. It returns true after every entry is
 * processed and false on the first IOException, leaving earlier files in place.
 */
package com.teldebex.bigu.common;

import com.xs.lib.core.util.LogUtil;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public class ZipUtil {
	private static final String TAG = "ZipUtil";

	public static boolean unzip(String zipPath, String targetDir){
		LogUtil.logDebug(TAG, "unzip " + zipPath);
		LogUtil.logDebug(TAG, "unzip to " +targetDir);
		File dir = new File(targetDir);
		if(!dir.exists()){
			dir.mkdirs();
		}
		
	    InputStream is=null;  
	    BufferedOutputStream os=null; 
	    ZipFile zip=null;
	    try {
	        String destDir;

	        zip = new ZipFile(zipPath, "GBK");
	        // An empty targetDir falls back to the zip path without its extension, so "/sd/a.zip"
	        // extracts into "/sd/a".
	        if (targetDir==null||"".equals(targetDir)) {
	            destDir=zipPath.substring(0, zipPath.lastIndexOf("."));
	        }else{
	            destDir = targetDir;
	        }
	        Enumeration<?> entries = zip.getEntries();  
	        if (entries!=null) {
	            while (entries.hasMoreElements()){
	            	ZipEntry entry = (ZipEntry) entries.nextElement();
	                if (entry.isDirectory()) {
	                    continue;
	                }
	                File file=new File(destDir + File.separator+entry.getName());  
	                // An entry name such as "../x" resolves outside destDir and is skipped.
	                if (!isInsideDir(new File(destDir), file)) {
	                    continue;
	                }
	                // The old file is deleted before the size check, so an existing file whose
	                // entry has size zero is removed and not recreated.
	                if(file.exists()){
	                	boolean delete = file.delete();
	                	LogUtil.logDebug(TAG,delete+targetDir);
	                }

	                if (entry.getSize()<=0) {
	                    continue;
	                }
	                File path=new File(destDir + File.separator+entry.getName());
	                LogUtil.logDebug(TAG,new String((targetDir+"  "+ entry.getName()).getBytes(),"UTF-8"));
	                // directory entries are skipped, so create the parent folders here
	                File parent = path.getParentFile();
	                if (parent != null && !parent.exists()) {
	                    parent.mkdirs();
	                }
	              //创建文件
	                os=new BufferedOutputStream(new FileOutputStream(path));//写入路径
	            
	            	is=zip.getInputStream(entry);//获取对应文件输入流
	                byte[] buf=new byte[4096];
	                while (true) {
	                    // Reads at most 1024 bytes (2<<9) per call, even though the buffer holds
	                    // 4096.
	                    int len=is.read(buf, 0, 2<<9);
	                    if(len<0){
	                        break;
	                    }
	                    os.write(buf, 0, len);
	                }
	                os.flush();
	                // Both streams are closed per entry; the finally block closes those of an
	                // entry that failed.
	                os.close();
	                is.close();
	            }
	        }
	        // Reached only when no entry threw. Any IOException stops extraction of the remaining
	        // entries.
	        return true;
	    } catch (IOException e) {
	        // failure is reported by returning false
	    } finally{
	        if (is!=null) {
	            try {
	                is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
	        if(os!=null){
	            try {
	                os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
	        if(zip!=null){
	            try {
	                zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
	    }
	    return false;
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		// Canonical paths resolve ".." and symbolic links before the prefix test.
		String dirPath = dir.getCanonicalPath();
		if (!dirPath.endsWith(File.separator)) {
			// The trailing separator stops "/data/out2/x" from counting as inside "/data/out".
			dirPath = dirPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(dirPath);
	}

}
