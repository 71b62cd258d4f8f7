/*
 * Plain row pairing an account's email with its signature text.
 */
package com.garritor.smarttool.fastemail.data.entity;

/**
 * Row of the Signature table: one signature per account email.
 */
public class Signature {
    public String accountEmail;
    public String signature;

    public Signature() {
    }
}
