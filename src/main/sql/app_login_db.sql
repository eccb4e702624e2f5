-- Database of the login service; the user and password match those in wrk.Wrk.
-- The user is made for both 'localhost' and '127.0.0.1': where the server skips name
-- resolution, the JDBC connection to localhost:3306 arrives as '127.0.0.1'.
CREATE DATABASE IF NOT EXISTS app_login_db;
CREATE TABLE IF NOT EXISTS app_login_db.T_User (
    Nom VARCHAR(100) NOT NULL,
    Mdp VARCHAR(100) NOT NULL
);
CREATE USER IF NOT EXISTS 'app_db_user'@'localhost' IDENTIFIED BY 'CHANGE_ME';
CREATE USER IF NOT EXISTS 'app_db_user'@'127.0.0.1' IDENTIFIED BY 'CHANGE_ME';
GRANT SELECT, INSERT, DELETE ON app_login_db.* TO 'app_db_user'@'localhost';
GRANT SELECT, INSERT, DELETE ON app_login_db.* TO 'app_db_user'@'127.0.0.1';
