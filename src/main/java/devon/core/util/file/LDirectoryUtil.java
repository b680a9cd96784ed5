/*
 * Recursive directory utilities built on java.io.File: copying a tree, copying only directories
 * whose last-modified date lies in a range, deleting a tree, summing file sizes and listing
 * subdirectories by date. Each walk builds child paths by joining the parent's absolute path, the
 * platform separator and a name from File.list, then recurses into subdirectories. File copies go
 * through LFileCopy.copy, and date strings come from LFileUtil.getLastModifiedDate and are
 * compared as integers with the caller's bounds. A missing or non-directory input raises a runtime
 * exception through LExceptionPitcher, except in getDirectorySize, which returns 0.
 */
package devon.core.util.file;

import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;
import devon.core.util.LNullUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @See LFileUtil
 */

public final class LDirectoryUtil {
     /**
      * Joined between parent path and child name in every walk: '\\' on Windows, '/' elsewhere.
      */
     private static final char FILE_SEPARATOR = File.separatorChar;   
    /**
     * Constructor LDirectoryUtil
     * 정적 메소드만 제공하므로 외부에서 객체를 생성하지 않도록 한다.
     */
    private LDirectoryUtil() {}
    
    /**
     * Copies every file and subdirectory of originalDir into targetDir, creating targetDir first.
     * Returns true when every entry is copied or the directory is empty; a false from a nested
     * copy ends the walk at once with false. A missing source, or a file given as source, raises
     * COR_FCO_007.
     */
    public  static boolean  copyDirectory(File  originalDir, File targetDir)
                    throws  DevonException {
        boolean result = false;        
        
        // 복사 대상의 디렉토리가 존재하는지 확인한다.
        if(originalDir.exists() && originalDir.isDirectory()) {

            // 카피 타켓으로 지정된 디렉토리가 존재하지 않으면 생성한다.
            targetDir.mkdirs();
            // list gives bare names, so each one is joined again with the absolute parent path
            // below.
            String[] originalFileList = originalDir.list();
            
            if(originalFileList.length > 0) {
                for(int inx=0;  inx < originalFileList.length; inx++) {
                    File  subFile = new File(originalDir.getAbsolutePath() + FILE_SEPARATOR + originalFileList[inx]);
                    File   out = new File(targetDir.getAbsolutePath()   +  FILE_SEPARATOR 
                                              + originalFileList[inx]);
                    if(subFile.isFile()) {
                        LFileCopy.copy(subFile, out);
                        result = true;
                    } else {
                        // A nested result replaces result, so the check below stops the loop as
                        // soon as one subtree reports false.
                        result = copyDirectory(subFile, out); 
                    }
                    if(!result) {
                        return false;
                    }           
                }
            } else {
                // 해당 디렉토리가 빈 디렉토리인경우
                result = true;
            }
        } else {
            LExceptionPitcher.throwRuntimeException("COR_FCO_007",
                                                           new String[] {originalDir.getAbsolutePath()},
                                                           LFileUtil.class,
                                                           "copyDirectory(File originalDir, File targetDir)");
        }
        return  result;
    }


    /**
     * copyDirectory - 마지막 수정일자가 fromDate와 toDate 사이인 디렉토리의 파일만 복사한다
     * @param originalDir
     * @param targetDir
     * @param fromDate 카피될 디렉토리의 마지막 수정일자의 최소값
     * @param toDate  카피될 디렉토리의 마지막 수정일자의 최대값
     * @return 복사 결과
     * @throws DevonException
     */
    
    public static boolean copyDirectory(File originalDir, File  targetDir, String fromDate, String toDate)
                    throws  DevonException {
        boolean result = false;
        boolean inCondition = false;
        
        // Dates are compared as integers, so they must be digit strings shaped like the bounds;
        // e.g. 20080315 with fromDate 20080101 and toDate 20080505 is in range, since both
        // comparisons are inclusive. Only this directory's own date decides whether its files are
        // copied.
        String lastModifiedDate = LFileUtil.getLastModifiedDate(originalDir);
        if(Integer.parseInt(lastModifiedDate) >= Integer.parseInt(fromDate) && Integer.parseInt(lastModifiedDate) <= Integer.parseInt(toDate)){
        	inCondition = true;
        }
        
        // 복사 대상의 디렉토리가 존재하는지 확인한다.
        if(originalDir.exists() && originalDir.isDirectory()) {
            String[] originalFileList = originalDir.list();
            if(originalFileList.length > 0) {
                for(int inx=0;  inx < originalFileList.length; inx++) {
                	File  subFile = new File(originalDir.getAbsolutePath() + FILE_SEPARATOR + originalFileList[inx]);
                	File   out = new File(targetDir.getAbsolutePath()   +  FILE_SEPARATOR 
                            + originalFileList[inx]);
                    // Files are copied only when this directory is in range, but subdirectories
                    // are always visited and judged by their own dates, so an out-of-range parent
                    // can still have copied children.
                    if(subFile.isFile() && inCondition) {
                        // 카피 타켓으로 지정된 디렉토리가 존재하지 않으면 생성한다.
                        targetDir.mkdirs();
                        LFileCopy.copy(subFile, out);
                        result = true;
                    } else if(subFile.isDirectory()) {
                        // Each entry overwrites result, and a file skipped for its date leaves it
                        // unchanged.
                        result = copyDirectory(subFile, out, fromDate, toDate); 
                    }
                }

                // Checked after the loop, so the return reflects the entry that last set result; a
                // directory holding only out-of-range files returns false.
                if(!result) {
                    return false;
                }
            } else {
                // 해당 디렉토리가 빈 디렉토리인경우
                result = true;
            }
        } else {
            LExceptionPitcher.throwRuntimeException("COR_FCO_007",
                                                           new String[] {originalDir.getAbsolutePath()},
                                                           LFileUtil.class,
                                                           "copyDirectory(File originalDir, File targetDir, String fromDate, String toDate)");
        }
        return  result;
    }

    /**
     * deleteDirectory - 해당 디렉토리를 삭제한다.
     * @param file 삭제할 디렉토리 File Object
     * @return boolean
     */
    public static boolean deleteDirectory(File file) {
        boolean result = false;
       String[] fileList = null;
 
       if(file.exists() && file.isDirectory()) {
           // Files are deleted directly; subdirectories are emptied by recursion first, since
           // File.delete removes a directory only when it is empty.
           fileList = file.list();
           for(int inx=0; inx < fileList.length; inx++) {
               File f = new File(file.getAbsolutePath() + FILE_SEPARATOR + fileList[inx]);
               if(f.isFile()) {
                   result =  f.delete(); 
               } else {
                   deleteDirectory(f);
               }
           }
           // Only this last delete decides the result; it returns false if any entry inside could
           // not be removed.
           result = file.delete();
       } else {
           LExceptionPitcher.throwRuntimeException("COR_FCO_006",
                                                          new String[] {file.getAbsolutePath()},
                                                          LFileUtil.class,
                                                          "deleteDirectory(File file)");
       }
       return result;        
   }

    /**
     * @Description 
     * 디렉토리의 용량을 구한다.
     * @param targetDir
     * @return 디렉토리 용량 
     * @throws Exception 
     */
    public static long getDirectorySize(File  targetDir) throws Exception{
        
        // A missing path counts as 0, and a plain file returns its own length, so the method works
        // on files as well.
        if(!targetDir.exists()) {
            return 0L;
        } else {
            if (targetDir.isFile()) {      
	            return targetDir.length();      
	        } else {
	            // directory    
	            File[] list = targetDir.listFiles();      
	            long size = 0;      
	            long fileSize = 0;      
	            for (int i = 0; i < list.length; i++) {        
	                if(list[i].isDirectory()) {
	                    // Sizes add up over all levels, e.g. a.txt of 100 bytes plus sub/b.txt of
	                    // 50 gives 150; directories themselves add nothing.
	                    fileSize = getDirectorySize(list[i]);
	                } else { 
	                    fileSize = list[i].length();  
	                }
	                size += fileSize;     
	            }      
	            return size;    
	        }
        }
    }

    /**
     * @Description
     * 디렉토리들을 Last Modification Date 기준으로 필터링한다. 
     * @param dir - 기준 디렉토리 (ex. c:\\test\\logs)
     * @param fromDate - Last Modification Date from (ex. 20080101)
     * @param toDate - Last Modification Date to (ex. 20080505)
     * @return List - target 목록
     */
    public static List getDirectoriesByLastModifiedDate(File dir, String fromDate, String toDate) {
        
        List result = new ArrayList();
        
        // If LNullUtils.isNone reports either bound, an empty list is returned before dir is even
        // checked.
        if(LNullUtils.isNone(fromDate) || LNullUtils.isNone(toDate)) {
            return result;
        }
        
        if(!dir.exists() || !dir.isDirectory()) {
            LExceptionPitcher.throwRuntimeException("COR_FCO_006",
                    								new String[] {dir.getAbsolutePath()},
                    								LFileUtil.class,
                    								"getDirectoriesByLastModifiedDate(File dir, String fromDate, String toDate)");
        }
        
        String[] subList = dir.list();
        List childResult = null;
       
        for(int inx=0; inx < subList.length; inx++) {
            String subDirPath = dir.getAbsolutePath() + FILE_SEPARATOR + subList[inx];
            File childFile = new File(subDirPath);
            
            // Plain files are skipped; only directories are matched and searched.
            if(childFile.isDirectory()){
                String lastModifiedDate = LFileUtil.getLastModifiedDate(childFile);
                
                /*디렉토리 last modification date 기준으로 필터링 조건 적용*/
                if(Integer.parseInt(lastModifiedDate) >= Integer.parseInt(fromDate)
                        && Integer.parseInt(lastModifiedDate) <= Integer.parseInt(toDate)){
                    
                	// The list holds absolute path strings, not File objects.
                	result.add(dir.getAbsolutePath() + FILE_SEPARATOR + subList[inx]);    
                
                }
                
                /*하위 디렉토리에 대해 반복*/
                childResult = getDirectoriesByLastModifiedDate(childFile, fromDate, toDate);
                // The recursion runs whether or not the parent matched, so in-range children of an
                // out-of-range parent are still listed; each parent's path comes before its
                // descendants.
                for(int jnx=0; jnx < childResult.size(); jnx++) {
                    
                	result.add((String)childResult.get(jnx));
                }
            }
        }            
        return result;        
    }
    
}
