/*
 * Wraps one MySQL JDBC connection held in a single field; each public check opens it with
 * dbConnect, runs one query, then closes it with closeConnexion, so calls on the same instance
 * must not overlap. login maps a parameterised name and password lookup to a status word, and test
 * builds a status text from the user table. Failures are printed or turned into returned strings
 * rather than thrown.
 */
package wrk;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Manage Web application for the server database
 */
public class Wrk {

    // Variables
    private Connection jdbcConnection;
    private final String userDB = "app_db_user";
    private final String passwordDB = "CHANGE_ME";
    final String url = "jdbc:mysql://localhost:3306/app_login_db" + "?serverTimezone=CET";

    /**
     * Constructor
     */
    public Wrk() {
        jdbcConnection = null;
    }

    /**
     * Main connection to Database
     *
     * @return true if the connection succeeded
     */
    public boolean dbConnect() {
        // result stays false unless getConnection returns; a missing driver class is only printed,
        // and the connection attempt still runs because DriverManager can locate a registered
        // driver itself.
        boolean result = false;
        try {
            // Driver JDBC
            Class.forName("com.mysql.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            System.out.println("Connexion au driver JDBC \u00e0 \u00e9chou\u00e9!\n" + e.getMessage());
        }

        try {
            // Connexion to database
            jdbcConnection = DriverManager.getConnection(url, userDB, passwordDB);
            System.out.println("Connection successfull");
            result = true;

        } catch (SQLException e) {
            System.out.println(url + "\n");
            System.out.println("Connexion \u00e0 la BD a \u00e9chou\u00e9e!\n" + e.getMessage());
        }
        return result;
    }

    /**
     * Disconnect the connection to the database
     *
     * @return true unless closing failed
     */
    public boolean closeConnexion() {
        // A null or already closed connection counts as success; only an SQLException from
        // isClosed or close leaves false.
        boolean result = false;
        try {
            if (jdbcConnection != null) {
                if (!jdbcConnection.isClosed()) {
                    jdbcConnection.close();
                }
            }
            result = true;
        } catch (SQLException e) {
        }
        return result;
    }

    /**
     * Try to login to application with user account
     *
     * @param nom user name
     * @param mdp password
     * @return "ok" if the user exists, "nok" if not, "erreur" on SQL error, "zut" if no connection
     */
    public String login(String nom, String mdp) {
        boolean result = dbConnect();
        // "zut" survives only when dbConnect fails, keeping it distinct from "nok" (no matching
        // row) and "erreur" (query failed).
        String retour = "zut";
        if (result) {
            // Placeholders bind name and password as values, so quotes inside them cannot change
            // the SQL.
            String req = "SELECT * FROM T_User WHERE Nom=? and Mdp=?";
            try (PreparedStatement pst = jdbcConnection.prepareStatement(req)) {

                // On demande à dire que req contienne cette chaine ci
                pst.setString(1, nom);
                pst.setString(2, mdp);

                // On test la connexion
                ResultSet rs = pst.executeQuery();
                
                // Any matching row is enough, so duplicate accounts also give "ok".
                if (rs.next()) {
                    retour = "ok";
                } else {
                    retour = "nok";
                }
            } catch (SQLException e) {
                retour = "erreur";
            }
        }
        // Runs on every path, even after a failed connect.
        closeConnexion();
        return retour;
    }

    /**
     * Method to test the db on connection and request
     *
     * @return a status text
     */
    public String test() {
        boolean result = false;
        String test = null;
        try {
            result = dbConnect();
            test = result ? "connect\u00e9" : "erreur";
        } catch (Exception e) {
            test = "erreur";
        }
        if (result) {
            String req = "SELECT * FROM T_User";
            try (Statement st = jdbcConnection.createStatement()) {
                // On test la connexion
                try (ResultSet rs = st.executeQuery(req)) {
                    while(rs.next()){
                        // The suffix is appended once per row, so three users give "connecté"
                        // followed by three copies with no separator, and an empty table leaves
                        // just "connecté".
                        test += "request success";
                    }
                }
            } catch (SQLException e) {
                // Replaces the whole text, dropping the "connecté" prefix.
                test = "oups";
            }
        }
        closeConnexion();
        return test;
    }
}
