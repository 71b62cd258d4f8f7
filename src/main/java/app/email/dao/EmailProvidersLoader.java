/*
 * Loads the email service provider list when an instance is built. The constructor reads a JSON
 * asset line by line, joins the lines without separators, and parses the text with Gson into an
 * EmailProvidersWrapper whose provider list is kept in providers. If opening or reading the asset
 * throws IOException, the text in EmailServiceProviders.providers is parsed instead.
 */
package app.email.dao;

import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.data.entity.EmailProvidersWrapper;
import com.garritor.smarttool.fastemail.data.entity.EmailServiceProviders;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class EmailProvidersLoader {
  public static EmailProvidersLoader       instance;
  public        List<EmailProvidersWrapper.Provider>    providers = null;

  public EmailProvidersLoader() {
    String json;
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(BaseApplication.context.getAssets().open(" .json")));

      StringBuilder sb   = new StringBuilder();
      String        line = reader.readLine();
      while (line != null) {
        sb.append(line);
        line = reader.readLine();
      }
      reader.close();
      json = sb.toString();
    } catch (IOException e) {
      // Falls back to the built-in provider list.
      json = EmailServiceProviders.providers;
      e.printStackTrace();
    }

    com.google.gson.Gson gson     = new com.google.gson.Gson();
    EmailProvidersWrapper wrapper = gson.fromJson(json, EmailProvidersWrapper.class);
    providers = wrapper.getProviders();
  }


}
