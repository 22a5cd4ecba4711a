/*
 * Supplies the file that receives an uploaded multipart part's bytes.
 */
package app.httpserver;

public interface FileProvider {
    ProvidedFile openFile(String filename, String contentType);
}
