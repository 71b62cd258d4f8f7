/*
 * Plain row for one pending delete: the mail's id, its account, its server folder and when the
 * delete was made.
 */
package com.garritor.smarttool.fastemail.data.entity;

/**
 * A delete that has not reached the server yet.
 */
public class EmailDelete {
    public int emailDeleteID;
    public String emailId;
    public String accountEmail;
    public String apiFolder;
    public long deleteTime;

    public EmailDelete() {
    }
}
