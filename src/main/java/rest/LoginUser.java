/*
 * Exposes a JAX-RS resource at "login" with two plain-text endpoints that both delegate to one Wrk
 * instance: a form POST that checks a name and password, and a GET that reports whether the
 * database answers.
 */
package rest;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;

import wrk.Wrk;

/**
 * REST Web Service
 */
@Path("login")
public class LoginUser {
    // Variables
    private Wrk wrk = new Wrk();
    @Context
    private UriInfo context;

    /**
     * Creates a new instance of LoginUser
     */
    public LoginUser() {
    }

    /**
     * Checks the given user credentials against the database
     *
     * @param nom user name
     * @param mdp password
     * @return "ok", "nok", "erreur" or "zut"
     */
    @POST
    @Path("getUser")
    @Produces("text/plain")
    @Consumes("application/x-www-form-urlencoded")
    public String getUser(@FormParam("nom") String nom,
            @FormParam("mdp") String mdp) {
        // The form fields are passed on unchanged, so an absent field arrives as null, and Wrk's
        // status word becomes the response body as is.
        return wrk.login(nom, mdp);
    }

    @GET
    @Path("test")
    @Produces("text/plain")
    @Consumes("application/x-www-form-urlencoded")
    public String getTest() {
        return wrk.test();
    }
}
