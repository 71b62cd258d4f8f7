/*
 * Gson TypeToken subclass that captures ArrayList<EmailAttachmentFile>, giving Gson the element
 * type when it parses attachment JSON.
 */
package app.email.dao;

import com.garritor.smarttool.fastemail.data.entity.EmailAttachmentFile;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class EmailAttachmentFileListType extends TypeToken<ArrayList<EmailAttachmentFile>>{

}
