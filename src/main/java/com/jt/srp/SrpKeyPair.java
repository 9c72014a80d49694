/*
 * Pairs the public and private parameters returned by SrpKeyFactory. Both fields are final and set
 * once by the package-private constructor.
 */
package com.jt.srp;

public class SrpKeyPair {

    private final SrpServerParams publicParams;
    private final SrpClientParams privateParams;

    SrpKeyPair(SrpServerParams publicParams, SrpClientParams privateParams) {
        this.publicParams = publicParams;
        this.privateParams = privateParams;
    }

    public SrpServerParams getPublicParams() {
        return this.publicParams;
    }

    public SrpClientParams getPrivateParams() {
        return this.privateParams;
    }
}
