/*
 * Represents a directory as a message store, holding the folder built from the given path and a
 * shared filter that accepts names ending in ".msg".
 */
package app.messages;

import mqtt.MessageStore;

import store.FolderCallback;

import java.io.File;
import java.io.FilenameFilter;

public class MessageFolder implements MessageStore {
	private static final FilenameFilter msgFilter = new MsgFileFilter(); 
	private File file = null;
	private File folder = null;
	private FolderCallback callback = null;

	public MessageFolder(String folderPath) { folder = new File(folderPath); }


}
