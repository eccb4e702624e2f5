/*
 * Exposes only the LoginUser resource under the webresources path.
 */
package rest;

import java.util.Collections;
import java.util.Set;
import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

/**
 * Registers the REST resources with the servlet container
 */
@ApplicationPath("webresources")
public class ApplicationConfig extends Application {

    @Override
    public Set<Class<?>> getClasses() {
        // Returns one class, so no other resource or provider gets registered.
        return Collections.<Class<?>>singleton(LoginUser.class);
    }
}
