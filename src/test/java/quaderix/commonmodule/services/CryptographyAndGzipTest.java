/*
 * Round-trip tests of the password-based cipher and the gzip helpers on one JSON sample: the same
 * password restores the bytes, another password fails with BadPaddingException, zipped data
 * unzips, and bytes that are not gzip come back unchanged from unzip.
 */
package quaderix.commonmodule.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.BadPaddingException;

import quaderix.commonmodule.utils.CommonUtil;

@RunWith(RobolectricTestRunner.class)
public class CryptographyAndGzipTest {
    private static final byte[] DATA = "{\"positions\":[45.4642,9.19],\"note\":\"parcheggio\"}".getBytes(StandardCharsets.UTF_8);

    @Test
    public void encryptedDataComesBackWithTheSamePassword() throws Exception {
        // encrypt takes the text here and the bytes in the next test; decrypt gives a stream that
        // toByteArray turns back into bytes.
        byte[] encrypted = CryptographyService.encrypt(new String(DATA, StandardCharsets.UTF_8), "backup password");
        assertFalse(Arrays.equals(DATA, encrypted));
        assertArrayEquals(DATA, CommonUtil.toByteArray(CryptographyService.decrypt(encrypted, "backup password")));
    }

    @Test(expected = BadPaddingException.class)
    public void anotherPasswordDoesNotDecrypt() throws Exception {
        CryptographyService.decrypt(CryptographyService.encrypt(DATA, "backup password"), "wrong");
    }

    @Test
    public void zippedDataIsUnzipped() throws Exception {
        byte[] zipped = GzipService.zip(DATA);
        assertArrayEquals(DATA, GzipService.unzip(new ByteArrayInputStream(zipped)));
    }

    @Test
    public void dataThatIsNotZippedIsReturnedWhole() throws Exception {
        assertArrayEquals(DATA, GzipService.unzip(new ByteArrayInputStream(DATA)));
    }
}
