package org.alrorex.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Report files under the working folder (report/...).
 */
public class RetreiveFileStream {

  private RetreiveFileStream() {
  }

  /**
   * Opens the file at relPath under the working folder; null (logged) when it is missing, which
   * the report compiler then reports as a JRException.
   */
  public static InputStream getFileStream(String relPath) {
    try {
      return new FileInputStream(new File(System.getProperty("user.dir"), relPath));
    } catch (FileNotFoundException ex) {
      Logger.getLogger(RetreiveFileStream.class.getName()).log(Level.SEVERE, null, ex);
      return null;
    }
  }

  /**
   * Absolute path of the folder relDir under the working folder, ending with a separator.
   */
  public static String getSubReport(String relDir) {
    return new File(System.getProperty("user.dir"), relDir).getAbsolutePath() + File.separator;
  }
}
