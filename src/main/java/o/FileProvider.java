/*
 * Supplies a file and its name through two accessor methods.
 */
package o;

import java.io.File;

public interface FileProvider {
   File getFile();

   String getFileName();
}
