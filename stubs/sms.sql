-- Stand-in for the SMS gateway's database: the one table SMSListener reads.
-- Make a database from it: sqlite3 sms.db < stubs/sms.sql
CREATE TABLE sms (
  id INTEGER PRIMARY KEY,
  time INTEGER NOT NULL, -- when it arrived, in milliseconds since 1970
  text TEXT,
  originator TEXT
);
