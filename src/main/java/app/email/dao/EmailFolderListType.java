package app.email.dao;

import com.garritor.smarttool.fastemail.data.entity.EmailFolder;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// Captures the generic type ArrayList<EmailFolder> for deserialization.
public final class EmailFolderListType extends TypeToken<ArrayList<EmailFolder>> {
}
