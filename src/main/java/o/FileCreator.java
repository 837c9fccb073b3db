/*
 * Creates an empty file with a fixed name inside a directory that the provider supplies each time
 * a file is created.
 */
package o;

import java.io.File;
import java.io.IOException;

final class FileCreator
{
    final String fileName;
    final DirectoryProvider directoryProvider;

    public FileCreator( final String fileName, final DirectoryProvider directoryProvider )
    {
        this.fileName = fileName;
        this.directoryProvider = directoryProvider;
    }

    /**
     * Returns true only when a new file was made. It returns false if the file already existed, or
     * if an IOException was thrown, in which case reportCreateFailure is called.
     */
    public final boolean createFile()
    {
        try
        {
            final File file = new File( directoryProvider.getDirectory(), fileName );
            return file.createNewFile();
        }
        catch ( final IOException e )
        {
            FileErrorReporter.reportCreateFailure();
        }

        return false;
    }
}
