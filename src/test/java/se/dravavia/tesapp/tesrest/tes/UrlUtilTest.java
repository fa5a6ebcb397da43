package se.dravavia.tesapp.tesrest.tes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlUtilTest {

    @Test
    public void theServerSettingGivesTheAddressOfEveryCall() {
        assertEquals("127.0.0.1:10000/", UrlUtil.createCompleteAddress("127.0.0.1", "10000"));
        // a port in the address gives way to the port setting; a path keeps its place
        assertEquals("tes.example:8443/api/", UrlUtil.createCompleteAddress("tes.example:80/api", "8443"));
        // an address that is no address comes back as it was
        assertEquals("tes example", UrlUtil.createCompleteAddress("tes example", "8443"));
    }
}
