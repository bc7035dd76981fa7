package com.dravomex.dynamicpdf.io.linearization;

/**
 *  Accepts the encrypter of a document writer for a given object number.
 */
public interface EncryptionTarget {
    public void setEncrypter(DocumentWriter2 writer, int objNum);
}
