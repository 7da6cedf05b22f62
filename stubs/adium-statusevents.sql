-- Stand-in for the Adium host: the statusevents table of its events database, as
-- AdiumStatusEventListener and SQLiteExample read it. Make a database from it:
-- sqlite3 adium.sqlite < stubs/adium-statusevents.sql
CREATE TABLE statusevents (
  rid INTEGER PRIMARY KEY,
  ts TEXT NOT NULL, -- yyyy-MM-dd HH:mm:ss
  uid TEXT NOT NULL,
  key TEXT,
  value TEXT
);
