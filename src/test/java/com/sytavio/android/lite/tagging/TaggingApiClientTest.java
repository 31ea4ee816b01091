/*
 * Checks how the tagging client turns failed server answers into each call's own exception. With a
 * token the server never issued, a tag call throws TagException caused by UnauthorizedException. A
 * tag URL with no matching route gives a TagException that carries the 404 status. A configuration
 * fetch is refused with ForbiddenException. Once the server is stopped, configuration and
 * registration still raise their own types.
 */
package com.sytavio.android.lite.tagging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sytavio.android.lite.LiteTestSupport;
import com.sytavio.android.lite.cache.ConfigStore;
import com.sytavio.android.lite.cache.ShazamModule;
import com.sytavio.android.lite.cache.ShazamProvider;
import com.sytavio.android.lite.store.ConfigurationException;
import com.sytavio.android.lite.store.ForbiddenException;
import com.sytavio.android.lite.store.RegistrationException;
import com.sytavio.android.lite.store.TagException;
import com.sytavio.android.lite.store.UnauthorizedException;
import com.sytavio.stub.StandInTaggingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaggingApiClientTest {
    @Test
    public void mapsFailedAnswersToTheExceptionsOfEachCall() throws Exception {
        StandInTaggingServer server = LiteTestSupport.startServer("99");
        ConfigStore.getInstance().put("auth_token", "never-issued");
        // The client reads the tag URL template from ConfigStore when it tags, so changing this
        // key later redirects the next call without building a new client.
        ConfigStore.getInstance().put("apis_tag_href", server.baseUrl() + "/tag/v1/{inid}/{tagid}");
        TaggingApiClient client = ShazamProvider.create(ShazamModule.provideShazamModule().accumulator);
        TagException e = assertThrows(TagException.class, () -> client.tag(0, "t"));
        assertTrue(e.getCause() instanceof UnauthorizedException);
        ConfigStore.getInstance().put("apis_tag_href", server.baseUrl() + "/none/{tagid}");
        e = assertThrows(TagException.class, () -> client.tag(0, "t"));
        assertEquals("Received status code 404", e.getMessage());
        assertThrows(ForbiddenException.class, () -> client.fetchConfiguration("c"));

        // With the server stopped the connection itself fails, and that failure still comes out as
        // ConfigurationException and RegistrationException.
        server.stop();
        assertThrows(ConfigurationException.class, () -> client.fetchConfiguration("c"));
        assertThrows(RegistrationException.class, client::register);
    }
}
