package app.email.dao;

import com.garritor.smarttool.fastemail.data.entity.EmailAttachmentFile;

import d.g.c.d0.a_2;

import java.util.ArrayList;

/**
 * As a concrete subclass, it keeps ArrayList<EmailAttachmentFile> in its generic superclass
 * signature at runtime.
 */
public final class EmailAttachmentFileListType extends a_2<ArrayList<EmailAttachmentFile>>{

}
