package com.calvaza.android.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Static logging switches. File output, error logs and console output all require isLogEnable.
 */
public class LogUtils {

    public static boolean isInDevelopment;

    // should be false for release generation
    public static boolean isLogEnable;

    /**
     * to Enable or Dis-able Logging
     *
     * @param logEnable whether to enable logging
     */
    public static void setLogEnable(boolean logEnable) {
        isLogEnable = logEnable;
    }
    
    /**
     * To write the Input Stream to File
     *
     * @param inputStream to be converted to file
     * @param fileName name of the file to be stored
     * @exception IOException on reading Stream or saving file
     */
    public static void convertResponseToFile(InputStream inputStream, String fileName) throws IOException {

        FileOutputStream fileOutputStream;
        BufferedOutputStream bufferedOutputStream;
        BufferedInputStream bufferedInputStream;
        
        // When disabled, the stream is neither read nor closed. Otherwise an existing file of the
        // same name at the external storage root is replaced.
        if (isLogEnable) {
            bufferedInputStream = new BufferedInputStream(inputStream);
            fileOutputStream = new FileOutputStream(
                    Environment.getExternalStorageDirectory().toString() + "/" + fileName + ".xml");
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

            // Copies in 1 KB chunks, writing only the byte count actually read.
            final byte[] buffer = new byte[1024];
            int temp;
            try {
                while ((temp = bufferedInputStream.read(buffer)) != -1) {
                    bufferedOutputStream.write(buffer, 0, temp);
                }
                bufferedOutputStream.flush();
            } finally {
                bufferedOutputStream.close();
                fileOutputStream.close();
                bufferedInputStream.close();
            }
        }
    }
    
    /**
     * method to print the inputstream response in to text file
     *
     * @param inputStream to be converted as file
     * @param fileName name of the file to be stored
     * @throws IOException on reading Stream or saving file
     */
    public static void convertResponseToTextFile(InputStream inputStream, String fileName) throws IOException {

        FileOutputStream fileOutputStream;
        BufferedOutputStream bufferedOutputStream;
        BufferedInputStream bufferedInputStream;
        
        // Same as the XML variant, with a .txt suffix.
        if (isLogEnable) {
            bufferedInputStream = new BufferedInputStream(inputStream);
            fileOutputStream = new FileOutputStream(
                    Environment.getExternalStorageDirectory().toString() + "/" + fileName + ".txt");
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

            final byte[] buffer = new byte[1024];
            int temp;
            try {
                while ((temp = bufferedInputStream.read(buffer)) != -1) {
                    bufferedOutputStream.write(buffer, 0, temp);
                }
                bufferedOutputStream.flush();
            } finally {
                bufferedOutputStream.close();
                fileOutputStream.close();
                bufferedInputStream.close();
            }
        }
    }
    
    /**
     * Debug level logging; currently produces no output.
     *
     * @param tag - gives the class name where the logging is done
     * @param msg - the message to be logged
     */
    public static void debugLog(String tag, String msg) {

        if (isLogEnable) {
        }
    }
    
    /**
     * This method is to log the Error level statements when logging is enabled.
     *
     * @param tag - gives the class name where the logging is done
     * @param msg - the message to be logged
     */
    public static void errorLog(String tag, String msg) {

        // Null messages are dropped rather than passed to Log.e.
        if (isLogEnable && msg != null) {
            Log.e(tag, msg);
        }
    }

    /**
     * To get String data from InputStream passed
     *
     * @param inputStream
     * @return StringBuffer
     */
    public static StringBuffer getDataFromInputStream(InputStream inputStream) {

        BufferedReader bufferedReader;
        InputStreamReader inputStreamReader;
        String readLine;
        StringBuffer buffer;

        // Null is returned both for null input and on a read failure, so callers can't tell them
        // apart.
        if (inputStream == null) {
            return null;
        }
        try {
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            buffer = new StringBuffer();
            // reading the data line by line
            while ((readLine = bufferedReader.readLine()) != null) {
                // readLine strips line endings, so lines are joined with no separator: "a\nb"
                // becomes "ab". The stream is closed on success and on a read failure.
                buffer.append(readLine);
            }
            bufferedReader.close();
            inputStream.close();
            return buffer;
        } catch (Exception e) {
            errorLog("LogUtils", "Exception occured in getDataFromInputStream(): " + e.toString());
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
            return null;
        }
    }

    /**
     * method to get the Stack trace info of an exception
     *
     * @param ex exception
     */
    public static String getExceptionTrace(Exception ex) {

        // Returns "" when the exception is null or has no message, even though a stack trace
        // exists. Otherwise each frame follows the message on its own line.
        if(ex != null && ex.getMessage() != null) {
            final StringBuffer msg = new StringBuffer(ex.getMessage());
            
            // add to message
            for (StackTraceElement e : ex.getStackTrace()) {
                msg.append("\n"+e.toString());
            }
            return msg.toString();
        }
        return "";
    }
    
    /**
     * Info level logging; currently produces no output.
     *
     * @param tag specifies the class details where the invocation is done
     * @param msg indicates the what type of information to be logged
     */
    public static void infoLog(String tag, String msg) {

        if (isLogEnable) {
        }
    }

    /**
     * To display Message in System Console
     * This function will display all the messages passed to it in the system Console
     */
    public static void printMessage(String message) {

        // Goes to standard output, not to Log.
        if (isLogEnable) {
            System.out.println(message);
        }
    }
}
