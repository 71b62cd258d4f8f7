package app.email.dao;

import com.garritor.smarttool.fastemail.data.entity.EmailFolder;

import d.g.c.d0.a_2;

import java.util.ArrayList;

// Captures the generic type ArrayList<EmailFolder> for deserialization.
public final class EmailFolderListType extends a_2<ArrayList<EmailFolder>> {
}
