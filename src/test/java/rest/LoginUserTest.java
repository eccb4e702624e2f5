/*
 * Runs the LoginUser resource in an in-process Jersey container and checks its answers against the
 * live app_login_db MySQL database. Each test first inserts two known users over a direct JDBC
 * connection and deletes them afterwards, so assertions can rely on those rows. Helpers post login
 * forms and read single counts through that same connection.
 */
package rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.Application;
import javax.ws.rs.core.Form;
import org.glassfish.jersey.test.JerseyTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Calls the resource as the container joins it, against the real database of schema app_login_db.sql
 */
public class LoginUserTest extends JerseyTest {

    private Connection db;

    @Override
    protected Application configure() {
        return new ApplicationConfig();
    }

    @Before
    public void addUsers() throws SQLException {
        db = DriverManager.getConnection("jdbc:mysql://localhost:3306/app_login_db", "app_db_user", "CHANGE_ME");
        db.createStatement().executeUpdate("INSERT INTO T_User (Nom, Mdp) VALUES ('test_anna', 'pw_anna'), ('test_bob', 'pw_bob')");
    }

    @After
    public void removeUsers() throws SQLException {
        // Deletes only the two names inserted before the test, leaving other rows untouched; the
        // connection closes after this cleanup.
        db.createStatement().executeUpdate("DELETE FROM T_User WHERE Nom IN ('test_anna', 'test_bob')");
        db.close();
    }

    private String login(String nom, String mdp) {
        Form form = new Form().param("nom", nom).param("mdp", mdp);
        // Sends nom and mdp as a form-encoded POST and reads the body as plain text.
        return target("login/getUser").request().post(Entity.form(form), String.class);
    }

    private int count(String sql) throws SQLException {
        try (ResultSet rs = db.createStatement().executeQuery(sql)) {
            // Reads the first row without checking it, relying on COUNT(*) always returning
            // exactly one row.
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    public void getUserAnswersOkOnlyForMatchingCredentials() {
        assertEquals("ok", login("test_anna", "pw_anna"));
        assertEquals("ok", login("test_bob", "pw_bob"));
        assertEquals("nok", login("test_anna", "pw_bob"));
        // Empty name and password must also give nok.
        assertEquals("nok", login("", ""));
    }

    @Test
    public void testAnswersOncePerRow() throws SQLException {
        String expected = "connect\u00e9";
        // The expected body grows with the table size: with 5 rows it is the accented greeting
        // followed by five copies of request success.
        for (int i = count("SELECT COUNT(*) FROM T_User"); i > 0; i--) {
            expected += "request success";
        }
        assertEquals(expected, target("login/test").request().get(String.class));
    }

    @Test
    public void callsCloseTheirDatabaseConnections() throws SQLException {
        String open = "SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER = 'app_db_user'";
        int before = count(open);
        for (int i = 0; i < 20; i++) {
            login("test_anna", "pw_anna");
        }
        target("login/test").request().get(String.class);
        // The test's own connection is counted both before and after, so a connection left open by
        // the resource makes the count exceed before.
        assertTrue("open connections grew", count(open) <= before);
    }
}
