/*
 * Signs a fixed hash with SrpEngine under a fresh private key and checks that verification against
 * the public key, rebuilt from its string form, passes, and fails once the hash, one bit of the
 * signature or the public key changes. verifyProof is expected to throw NoSuchAlgorithmException,
 * since the digest it needs cannot be found.
 */
package com.jt.srp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;

import org.junit.jupiter.api.Test;

class SrpProtocolTest {

    // The digest's name is hidden, so SrpProtocol cannot hash a message: the engine signs a hash.
    @Test
    void aSignatureVerifiesAndAChangedHashSignatureOrKeyFails() {
        SrpKeyPair keys = SrpKeyFactory.generateKeyPair();
        // Round-trips the public parameters through toString, so verification uses the parsed
        // form.
        SrpServerParams publicKey = new SrpServerParams(keys.getPublicParams().toString());
        BigInteger hash = new BigInteger("123456789abcdef", 16);
        SrpFlags signature = new SrpEngine(keys.getPrivateParams().getBasePoint())
                .sign(keys.getPrivateParams().getPrivateKey(), new BigInteger("987654321"), hash);
        SrpEngine engine = new SrpEngine(publicKey.getBasePoint());
        assertTrue(engine.verify(publicKey.getPublicKey(), hash, signature));

        assertFalse(engine.verify(publicKey.getPublicKey(), hash.add(BigInteger.ONE), signature));
        SrpFlags changed = new SrpFlags();
        byte[] bytes = signature.toBytes();
        // Flips one bit of the serialised signature and reads it back, so only the signature
        // differs from the passing case.
        bytes[bytes.length - 1] ^= 1;
        changed.readBytes(bytes);
        assertFalse(engine.verify(publicKey.getPublicKey(), hash, changed));
        assertFalse(engine.verify(SrpKeyFactory.generateKeyPair().getPublicParams().getPublicKey(), hash, signature));
    }

    @Test
    void withTheHiddenDigestNameNoProofIsMadeOrChecked() {
        SrpKeyPair keys = SrpKeyFactory.generateKeyPair();
        assertThrows(NoSuchAlgorithmException.class,
                () -> SrpProtocol.verifyProof(keys.getPublicParams(), "name".getBytes(), new byte[8]));
    }
}
