/*
 * Maps integer return codes to RSQLError entries. A static initializer fills one shared Hashtable
 * once, when the class is initialized, keyed by boxed Integer codes; keys of zero and above carry
 * names starting with s, and negative keys carry names starting with e. Every lookup goes through
 * findError, and each getError overload returns the -15006 entry when a code is absent. The
 * overloads that take an RSQL or RSQLStatement first ask that object for a message on a miss and
 * store any non-null reply through addError, so the table can grow after initialization and later
 * lookups of that code skip the object.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;

import java.util.Hashtable;

/*
 * RSQLErrors.java - Class to encapsulate RDM error code information.
 */
public class RSQLErrors {

    /**
     * Single table shared by every caller in the process; the static block fills it and afterwards
     * only addError changes it. Keys are compared by value through Integer.equals and hashCode, so
     * a freshly boxed Integer such as new Integer(-10001) finds the entry stored under a different
     * Integer object with the same value.
     */
    private static Hashtable<Integer, RSQLError> errorTable;

    static {
        // With initial capacity 254 and load factor 1, the resize threshold is 254 entries. The
        // groups from 10000 down through -13033 already add more than 254 keys, so Hashtable
        // rehashes to 2 * 254 + 1 = 509 buckets while this block runs. It grows again once the
        // -15000 group pushes the count past 509.
        errorTable = new Hashtable<Integer, RSQLError>(254, 1);
        // 29000 is the only positive key outside the run from 10000 to 10040, and its name shares
        // the QA stem with the negative -29000 group further down. Its second argument is null,
        // and getError hands the object back exactly as constructed here, so callers that read
        // that field must allow for null.
        errorTable.put(new Integer(29000), new RSQLError(
                "sQA_RDBC_SUCCESS_WITH_INFO", null,
                "A placeholder for 'SQL_SUCCESS_WITH_INFO'"));
        // The second field 02000 is shared by 10000, 10009 and 10010, so three different RSQLError
        // objects carry the same five-character code. Only the integer key, or the name and
        // message, tells them apart.
        errorTable.put(new Integer(10000), new RSQLError("sNOTFOUND", "02000",
                "Requested item not found"));
        // Positive 10001 and negative -10013 both describe a duplicate unique key. The lookup uses
        // the full signed value, so getError(10001) returns this entry with 23000 and
        // getError(-10013) returns the one with 40002.
        errorTable.put(new Integer(10001), new RSQLError("sDUPLICATE", "23000",
                "Duplicate unique key value"));
        // HYT00 is also the second field of -10092 and -15043. A caller that maps this code back
        // to a cause therefore cannot tell a request timeout, an unavailable resource and an
        // expired statement timeout apart without the integer key.
        errorTable.put(new Integer(10002), new RSQLError("sTIMEOUT", "HYT00",
                "Request timed out"));
        // This entry and many other status entries pass null as the second constructor argument.
        // The table stores the object as built, and each getError overload returns it unchanged,
        // so null reaches the caller.
        errorTable.put(
                new Integer(10003),
                new RSQLError("sUPDATEDPOSITION", null,
                        "Row was updated and is no longer positioned at the exact same position"));
        // Status 10004 and error -12033 share the name stem NOTINCURSOR. The s or e prefix follows
        // the sign of the key, and getError applies no sign rule of its own, so each code returns
        // its own entry.
        errorTable
                .put(new Integer(10004), new RSQLError("sNOTINCURSOR", null,
                        "Row was updated (unlinked) and is no longer in this cursor"));
        // 10005 has no negative twin with the same stem among the transaction entries. The
        // transaction errors -10006 and -10007 use 25001 and 25000, while this status has null.
        errorTable.put(new Integer(10005), new RSQLError("sTRABORTED", null,
                "Transaction was aborted by system"));
        // RX-prefixed second fields appear here and at 10028, and they are common in the -15000
        // SQL group. For example RX005 is at -15002, and RX999 is at -15000, -15006 and -15175.
        errorTable.put(new Integer(10006), new RSQLError("sIGNORE", "RX001",
                "Error can be ignored"));
        // 00001 is used only here. Status 10007 and the name-only entry 29000 both describe
        // success with extra information, but only 10007 carries a code.
        errorTable.put(new Integer(10007), new RSQLError("sOKAYWITHINFO",
                "00001", "Successful return with info"));
        // 10008 is positive, yet findError treats it like any other key. None of the lookup
        // methods compare a code with zero, so positive statuses are reached exactly as negative
        // errors are.
        errorTable.put(new Integer(10008), new RSQLError("sNEEDDATA", "01000",
                "Function requires data to be supplied"));
        // 10009 repeats 02000 from 10000 and 10010. A lookup of 10009 still returns this sNODATA
        // object, because the key decides and the shared code plays no part in the lookup.
        errorTable.put(new Integer(10009), new RSQLError("sNODATA", "02000",
                "No data is available"));
        errorTable.put(new Integer(10010), new RSQLError("sENDOFCURSOR",
                "02000", "Reached the end of the cursor collection"));
        // 10011 has null where 10009 and 10010 have 02000, although all three report running out
        // of input. Callers cannot rely on the code field being set for every end-of-data status.
        errorTable.put(new Integer(10011), new RSQLError("sEOF", null,
                "Reached the end of the file or input string"));
        // Positive 10012 has 01004. The negative truncation entries -10036, -10053 and -18001 all
        // pass null, so the sign separates a status that still carries a code from errors that do
        // not.
        errorTable.put(new Integer(10012), new RSQLError("sTRUNCATE", "01004",
                "Result is truncated"));
        errorTable.put(new Integer(10013), new RSQLError("sREFERENCING", null,
                "File can be read locally"));
        errorTable.put(new Integer(10014), new RSQLError("sFILECHANGED", null,
                "Cached file data is out of date"));
        // 10015 through 10017 are plain statuses with null codes. getError(10016) returns the
        // sNOMOREPAGE object itself, the same instance every call, because Hashtable.get hands
        // back the stored reference.
        errorTable.put(new Integer(10015), new RSQLError("sSKIPTRANS", null,
                "Transaction should be skipped"));
        errorTable.put(new Integer(10016), new RSQLError("sNOMOREPAGE", null,
                "No more page to obtain"));
        errorTable.put(new Integer(10017), new RSQLError("sSETCLASH", null,
                "Set pointers invalidated by another user"));
        // 10018, 10019 and 10020 form a run of statuses about what closing a database ended, all
        // with null codes. Their keys exist, so the -15006 fallback is never used for them.
        errorTable
                .put(new Integer(10018), new RSQLError("sUPDATEABORTED", null,
                        "An update transaction was aborted when closing the database"));
        errorTable
                .put(new Integer(10019), new RSQLError("sSNAPSHOTENDED", null,
                        "A snapshot was closed when closing the database"));
        errorTable
                .put(new Integer(10020), new RSQLError("sREADENDED", null,
                        "Read locks were freed when closing the database"));
        // The TFS name stem appears again at -13000 and beyond and at -10034. This positive
        // shutdown status carries null like most TFS entries.
        errorTable.put(new Integer(10021), new RSQLError("sTFS_SHUTDOWN", null,
                "TFS is shutting down"));
        errorTable.put(new Integer(10022), new RSQLError("sOPTCHANGED", null,
                "option value changed to default"));
        // 10023 and 10024 are statuses tied to command options, next to the negative base entry
        // -11002 about the command line processor. All three pass null.
        errorTable.put(new Integer(10023), new RSQLError("sCMD_USAGE", null,
                "command usage option"));
        errorTable.put(new Integer(10024), new RSQLError("sCMD_VERSION", null,
                "command version option"));
        errorTable.put(new Integer(10025), new RSQLError("sNULLVAL", null,
                "The specified column is NULL"));
        // 10026 and -12038 both use the message End of set. The name prefix and the sign of the
        // key are the only differences between the two stored objects.
        errorTable.put(new Integer(10026), new RSQLError("sEOS", null,
                "End of set"));
        // 10027 is a status, while -10046 and -12047 cover failed recovery and initialization
        // during an update as errors. This one has no code.
        errorTable.put(new Integer(10027), new RSQLError("sDBNEEDSINIT", null,
                "The database needs to be initialized"));
        errorTable.put(new Integer(10028), new RSQLError("sIMPROWERROR",
                "RX002", "One or more errors occurred during import"));
        // 10029 and -12063 share the name stem SCHEMACHANGE. The positive status says the current
        // operation succeeded, and the negative error says it did not, so the sign carries the
        // outcome.
        errorTable.put(new Integer(10029), new RSQLError("sSCHEMACHANGE", null,
                "A schema change was detected but the current operation succeeded"));
        errorTable.put(new Integer(10030), new RSQLError("sUNDERFLOW", null,
                "Value underflow"));
        // 10031 carries 22000, the same code as -10064, -10065 and several DDL length checks. The
        // code groups it with invalid-value errors even though its key marks it as a status.
        errorTable.put(new Integer(10031), new RSQLError("sPRECISIONLOSS",
                "22000", "Lost precision for BCD calculation"));
        // 10032 uses 02001, next to the 02000 of 10000, 10009 and 10010, and to 02002 at -10086.
        // Only this one uses 02001.
        errorTable.put(new Integer(10032), new RSQLError("sNOMORERESULTS",
                "02001", "No additional result sets returned"));
        errorTable
                .put(new Integer(10033), new RSQLError("sFETCHBEYOND",
                        "01S06",
                        "Attempt to fetch before the result set returned the first rowset"));
        // The message is stored verbatim, including the API names inside it. Nothing in this class
        // trims or formats it, so callers receive the full sentence.
        errorTable
                .put(new Integer(10034), new RSQLError("sTRIGGERSREADONLY",
                        null,
                        "The database contains triggers and rdm_dbTriggersOn() or rdm_dbTriggersOff() has not been called so the database is in read-only mode"));
        // 10035 and -10016 both report a missing database with code 42000, one as a positive
        // status and one as a negative error.
        errorTable.put(new Integer(10035), new RSQLError("sDBNOTFOUND",
                "42000", "Database does not exist"));
        errorTable.put(new Integer(10036), new RSQLError("sKVNOVALUE", null,
                "The key/value pair does not have a value"));
        errorTable
                .put(new Integer(10037), new RSQLError("sOPTIONIGNORED", null,
                        "The option key is valid, but is ignored for a remote TFS"));
        errorTable.put(new Integer(10038), new RSQLError("sCHILD", null,
                "The child process is returned from psp_daemonStart"));
        // 10039 and -11003 share the name stem BASE_QUEUE_CLOSED under opposite prefixes. The
        // status says no more messages can be read, and the error says no more can be written.
        errorTable.put(new Integer(10039), new RSQLError(
                "sBASE_QUEUE_CLOSED", null,
                "No more messages and the queue is closed"));
        // 10040 is the highest key in the 10000 run. A lookup for 10041 finds nothing and returns
        // the -15006 entry unless an RSQL or RSQLStatement supplies a message.
        errorTable.put(new Integer(10040), new RSQLError(
                "sBASE_QUEUE_EMPTY",
                null,
                "Timed out. Queue is empty, try again later"));

        // Zero is an ordinary key, so getError(0) returns this sOKAY entry rather than the -15006
        // fallback. No method in this class checks for zero before the lookup.
        errorTable.put(new Integer(0),
                new RSQLError("sOKAY", null, "Normal, successful return"));
        // -1 is the only negative key above -10000. A lookup for any code from -2 to -9999, such
        // as getError(-5), finds nothing and returns -15006, unless an RSQL or RSQLStatement
        // overload gets a message to cache.
        errorTable.put(new Integer(-1), new RSQLError("eFAIL", null,
                "General failure"));
        // -10000 opens the core error run that continues down to -10104 before the base group at
        // -11000. Here HY001 marks running out of memory, while -17002 uses HY013 for the driver's
        // own shortage.
        errorTable.put(new Integer(-10000), new RSQLError("eNOMEMORY",
                "HY001", "Out of memory"));
        // getNotConnectedError fetches this entry by the literal key -10001. Its code 3D000 also
        // appears at -13025 and -14535, so callers comparing only that code would treat those
        // three as one.
        errorTable.put(new Integer(-10001), new RSQLError("eDBNOTOPEN",
                "3D000", "Database not open"));
        // 82117 appears only here, and -10003 just below has null. Codes in this run do not follow
        // a pattern from one key to the next.
        errorTable.put(new Integer(-10002), new RSQLError("eDBOPEN",
                "82117", "Database already opened in this task"));
        errorTable.put(new Integer(-10003), new RSQLError("eEXCLUSIVE",
                null, "Exclusive access required"));
        // 42000 appears across many groups, for example here, at -10048, -14500 and -15018. It is
        // a broad class of failure and does not point to one entry.
        errorTable.put(new Integer(-10004), new RSQLError("eBADCAT",
                "42000", "Bad catalog (error trying to read catalog file)"));
        errorTable.put(new Integer(-10005), new RSQLError(
                "eSQLRESERVED", null, "Can't use a SQL reserved word as identifier"));
        // -10006 uses 25001, and -10007 below uses 25000. -13021 repeats the message of -10007
        // with null, so the TFS copy carries no code.
        errorTable.put(new Integer(-10006), new RSQLError("eTRACTIVE",
                "25001", "Transaction is active"));
        errorTable.put(new Integer(-10007), new RSQLError("eTRNOTACT",
                "25000", "Transaction not active"));
        // -10008, -10009, -10010 and -10018 all use 25005. Telling them apart requires the integer
        // key or the name, because the code alone matches four entries.
        errorTable
                .put(new Integer(-10008), new RSQLError("eNOSTART",
                        "25005",
                        "No rdm_dbStartRead(), rdm_dbStartSnapshot(), or rdm_dbStartUpdate() is active"));
        errorTable
                .put(new Integer(-10009), new RSQLError(
                        "eNOSTARTUPDATE",
                        "25005",
                        "An update operation was attempted when no rdm_dbStartUpdate() is active"));
        errorTable
                .put(new Integer(-10010), new RSQLError("eNOSTARTREAD",
                        "25005",
                        "A read operation was attempted when no rdm_dbStartSnapshot(), rdm_dbStartRead(), or rdm_dbStartUpdate() is active"));
        // -10011 and -10012 share 25000 with -10007, -10066 and -15058, so one code covers lock,
        // transaction and read-only commit problems.
        errorTable
                .put(new Integer(-10011), new RSQLError("eNOTLOCKED",
                        "25000",
                        "Attempt to access a table for reading or update without proper locks"));
        errorTable.put(new Integer(-10012), new RSQLError("eNOTFREE",
                "25000", "Attempt to lock already locked table"));
        // -10013, -10014 and -10015 share 40002, which groups duplicate, referential and check
        // failures under one code while keeping separate keys and messages.
        errorTable.put(new Integer(-10013), new RSQLError("eDUPLICATE",
                "40002", "Attempt to insert a duplicate value as a unique/primary key"));
        errorTable.put(new Integer(-10014), new RSQLError("eREFINTEGRITY",
                "40002", "Integrity constraint violation"));
        errorTable.put(new Integer(-10015), new RSQLError("eCHECK",
                "40002", "Check clause violation"));
        // -10016 and positive 10035 cover a missing database with 42000. -14535 covers the
        // opposite case, a database that already exists, with 3D000.
        errorTable.put(new Integer(-10016), new RSQLError("eNODB", "42000",
                "Database not found"));
        errorTable.put(new Integer(-10017), new RSQLError(
                "eSNAPSHOTACTIVE", "25006", "Snapshot is active"));
        // -10017 uses 25006 and -10018 uses 25005, so the active and inactive snapshot errors fall
        // under different codes even though they pair by name.
        errorTable.put(new Integer(-10018), new RSQLError(
                "eSNAPSHOTNOTACTIVE", "25005", "Snapshot is not active"));
        errorTable.put(new Integer(-10019), new RSQLError("eOPENMODE",
                "42000", "Invalid db open mode"));
        // -10020 and -10059 both use HYC00. -10067 and -17004 likewise share IM001, so a missing
        // feature and an unsupported function each map to two integer keys.
        errorTable.put(new Integer(-10020), new RSQLError(
                "eNOTIMPLEMENTED", "HYC00", "Function/feature not implemented"));
        // -10021 has null, while -15034 carries 21000 for the same message text. Identical
        // messages therefore do not imply identical codes.
        errorTable.put(new Integer(-10021), new RSQLError("eINVFCNARG",
                null, "Invalid function argument"));
        errorTable.put(new Integer(-10022), new RSQLError(
                "eINVNULLARG", "HY009", "Function argument cannot be NULL"));
        // -10023 shares its message with -13004, but only this one carries HY010, the code also
        // used by -15036 and -17017.
        errorTable.put(new Integer(-10023), new RSQLError("eINVFCNSEQ",
                "HY010", "Function sequence error"));
        errorTable.put(new Integer(-10024), new RSQLError(
                "eINVLITERAL", "22005", "Invalid literal constant specification"));
        errorTable.put(new Integer(-10025), new RSQLError(
                "eMISSINGLITERAL", null, "Syntax error where we expected a literal constant specification"));
        errorTable.put(new Integer(-10026), new RSQLError(
                "eCIRTABDELETE", null, "Cannot delete rows from a circular table"));
        errorTable.put(new Integer(-10027),
                new RSQLError("eNOTNULL", "42000", "Must specify value for column"));
        // Every entry from -10028 through -10038 passes null as the second argument. A caller
        // reading that field for these file and disk failures gets null, not a code.
        errorTable.put(new Integer(-10028), new RSQLError("eFILEIO", null,
                "File I/O error"));
        errorTable.put(new Integer(-10029),
                new RSQLError("eFILEOPEN", null, "Unable to open file"));
        errorTable.put(new Integer(-10030), new RSQLError(
                "eUNOMISMATCH", null, "Unions mismatch "));
        errorTable.put(new Integer(-10031),
                new RSQLError("eNOSPACE", null, "Out of disk space"));
        // The message for -10032 is the longest in the core run, and the table keeps it whole.
        // Callers that print RSQLError text may see a multi-clause sentence.
        errorTable.put(new Integer(-10032), new RSQLError(
                "ePRECOMMITTED", null, "A precommitted transaction must be committed or rolled back before further operations on this database are allowed"));
        errorTable.put(new Integer(-10033), new RSQLError(
                "eINVDBNAMESPEC", null, "Invalid database name specification"));
        errorTable.put(new Integer(-10034), new RSQLError(
                "eINVTFSSPEC", null, "Invalid TFS specification"));
        errorTable.put(new Integer(-10035),
                new RSQLError("eFILEINUSE", null, "File in use"));
        errorTable.put(new Integer(-10036),
                new RSQLError("eTRUNCATED", null, "Date truncated"));
        errorTable
                .put(new Integer(-10037), new RSQLError("eBADREAD", null,
                        "Error reading from a file"));
        errorTable.put(new Integer(-10038),
                new RSQLError("eBADWRITE", null, "Error writing to a file"));
        // -10039 carries 22003, also used by -15084, -15085 and -15086, the SQL entries for
        // settings whose values fall outside their allowed range.
        errorTable.put(new Integer(-10039), new RSQLError("eRANGE",
                "22003", "Numeric value out of range"));
        errorTable.put(new Integer(-10040), new RSQLError(
                "eINVKEYVALUE", null, "Invalid key/value pair"));
        errorTable.put(new Integer(-10041),
                new RSQLError("eINVBCD", null, "Invalid BCD value"));
        errorTable.put(new Integer(-10042), new RSQLError(
                "eINVBOUNDARYVAL", null, "Invalid R-tree boundary value"));
        // -10043 covers a user id already in use, as does -13003 in the TFS group. Both have null
        // codes, so only the key shows which layer raised it.
        errorTable.put(new Integer(-10043), new RSQLError("eDUPUSERID",
                null, "DBUSERID is already in use"));
        errorTable.put(new Integer(-10044),
                new RSQLError("eREADONLY", "42000",
                        "Database is read-only and cannot be updated"));
        errorTable.put(new Integer(-10045),
                new RSQLError("eMKDIR", null, "Unable to create directory"));
        errorTable.put(new Integer(-10046), new RSQLError(
                "eRECOVERYFAILED", null, "Recovery failed"));
        // -10047 and positive 10000 both mean not found. This error has a null code, while the
        // status carries 02000.
        errorTable.put(new Integer(-10047), new RSQLError("eNOTFOUND",
                null, "Not found"));
        // -10048 and -14500 have the same message and the same code 42000. Only the key or the
        // name separates a general syntax error from a DDL one.
        errorTable.put(new Integer(-10048),
                new RSQLError("eSYNTAX", "42000", "Syntax error"));
        // HY090 is used only here, while -10049's neighbours -10050 to -10054 all pass null.
        errorTable.put(new Integer(-10049),
                new RSQLError("eBADDATALEN", "HY090", "Invalid string or buffer length"));
        // -10050 and -15078 share the message Invalid rowid value. This one has null and the SQL
        // one has 22000.
        errorTable.put(new Integer(-10050), new RSQLError(
                "eINVROWIDVAL", null, "Invalid rowid value"));
        errorTable.put(new Integer(-10051), new RSQLError(
                "eVALUEISLIST", null,
                "Attempted to retrieve a single value where the actual value is a list"));
        errorTable.put(new Integer(-10052), new RSQLError("eINVVARINT",
                null, "Invalid variable integer value"));
        errorTable.put(new Integer(-10053), new RSQLError("eDATALOST",
                null, "Significant data lost due to truncation"));
        errorTable.put(new Integer(-10054), new RSQLError(
                "eINVBINLITERAL", null, "Invalid binary literal specification"));
        // -10055 carries 42000. The related conversion entry -10059 uses HYC00 instead, so type
        // mismatch and invalid conversion do not share a code.
        errorTable.put(new Integer(-10055), new RSQLError(
                "eTYPEMISMATCH", "42000", "Data type mismatch"));
        // -10056, -10057 and -10058 all have null codes, unlike -15081, the SQL-level error about
        // updating a rowid primary key, which has 42000.
        errorTable.put(new Integer(-10056), new RSQLError("eROWIDRANGE",
                null, "RowId value out of range"));
        errorTable.put(new Integer(-10057), new RSQLError("eROWIDMISMATCH",
                null, "The specified RowId does not match the Primary Key RowId value"));
        errorTable.put(new Integer(-10058), new RSQLError("eROWLIMIT",
                null, "Table row limit reached"));
        errorTable.put(new Integer(-10059), new RSQLError(
                "eINVCONVERT", "HYC00", "Invalid data type conversion"));
        errorTable.put(new Integer(-10060), new RSQLError("eINVUTF", null,
                "Invalid UTF string"));
        errorTable.put(new Integer(-10061), new RSQLError("eINVOPTION",
                null, "Invalid option is specified"));
        errorTable.put(new Integer(-10062), new RSQLError(
                "eINVOPTIONVALUE", null, "Invalid option value"));
        errorTable.put(new Integer(-10063), new RSQLError(
                "eDBNOTCLOSED", null, "Option requires database to be closed"));
        // -10064 and -10065 use 22000 like 10031 and the DDL length checks -14514, -14515, -14516
        // and -14518.
        errorTable.put(new Integer(-10064),
                new RSQLError("eINVARG", "22000", "Invalid argument"));
        errorTable.put(new Integer(-10065), new RSQLError("eINVARGTYPE",
                "22000", "Invalid argument type"));
        // -10066 and -12004 share the message Invalid transaction id. The code is 25000 here and
        // null there.
        errorTable.put(new Integer(-10066),
                new RSQLError("eINVTRID", "25000", "Invalid transaction id"));
        // -10067 and -17004 share IM001, so an unsupported function and an incapable driver report
        // the same code under different keys.
        errorTable
                .put(new Integer(-10067), new RSQLError(
                        "eNOTSUPPORTED", "IM001", "Function not supported"));
        errorTable.put(new Integer(-10068), new RSQLError(
                "eNOTROOTUPDATETRANS", null,
                "You can only precommit the root update transaction"));
        errorTable.put(new Integer(-10069), new RSQLError("eESCAPE",
                "42000", "Escape clause syntax error"));
        // -10070 uses 22001, which appears nowhere else in the table. String-length errors from
        // the DDL group use 22000 instead.
        errorTable.put(new Integer(-10070), new RSQLError("eSTRTOOLONG",
                "22001", "String literal too long"));
        // -10071 and -14535 share a message. The code is 42000 here and 3D000 for the DDL one.
        errorTable.put(new Integer(-10071), new RSQLError("eDBEXISTS",
                "42000", "Database already exists"));
        errorTable.put(new Integer(-10072), new RSQLError("eEOD", null,
                "Insufficient data"));
        errorTable.put(new Integer(-10073), new RSQLError("eINVID", null,
                "Invalid 'internals' id"));
        errorTable.put(new Integer(-10074), new RSQLError("eINVUNICODE",
                null, "Invalid Unicode string"));
        errorTable.put(new Integer(-10075), new RSQLError(
                "eCOLCOUNTMISMATCH", null, "Invalid number column values provided for the table"));
        errorTable.put(new Integer(-10076), new RSQLError(
                "eKEYCOLCOUNTMISMATCH", null, "Invalid number column values provided for the key"));
        // -10077 uses 23000 like positive 10001, while the referential integrity error -10014 uses
        // 40002, so related integrity failures split across two codes.
        errorTable.put(new Integer(-10077), new RSQLError(
                "eHASMEMBERS", "23000", "Referential Integrity error - row is referenced by other rows"));
        errorTable.put(new Integer(-10078), new RSQLError(
                "eDEPRECATED", null, "This feature is deprecated"));
        errorTable.put(new Integer(-10079), new RSQLError("eINVTIMEOUT",
                null, "Invalid timeout value"));
        // -10080 and -10081 are mirror cases: calling a legacy API from a non-legacy handle, and
        // the reverse. Both pass null.
        errorTable
                .put(new Integer(-10080), new RSQLError("eLEGACYAPI",
                        null,
                        "Call to a legacy API from a database handle not opened in legacy mode"));
        errorTable
                .put(new Integer(-10081), new RSQLError("eLEGACYDB", null,
                        "Call non-legacy API from a database handle opened in legacy mode"));
        errorTable
                .put(new Integer(-10082), new RSQLError(
                        "eINMEMMISMATCH",
                        null,
                        "Attempting to open a database that is already open with differing in-memory options"));
        // The allowed wildcard characters named in the messages of -10083 and -10084 are text
        // only. Nothing in this class checks them.
        errorTable.put(new Integer(-10083), new RSQLError(
                "eBADWILDALL", "42000", "Bad wild all character (must be '%' or '*')"));
        errorTable
                .put(new Integer(-10084), new RSQLError("eBADWILDONE",
                        "42000", "Bad wild one character (must be '_', '.', or '?')"));
        // -10085 uses 25S01, the same code as -15039. Both concern transaction or snapshot state.
        errorTable.put(new Integer(-10085),
                new RSQLError("eBADSNAPSHOTMODE", "25S01", "Invalid snapshot mode"));
        // 02002 sits next to the 02000 and 02001 codes used by the positive statuses, but -10086
        // is an error key, and the lookup goes by key only.
        errorTable.put(new Integer(-10086), new RSQLError(
                "eINVHANDLE", "02002", "Invalid handle"));
        // -10087 and -17001 share the message and HY004, and -17000 uses HY004 as well, so three
        // keys map to one code.
        errorTable.put(new Integer(-10087), new RSQLError("eINVSQLTYPE",
                "HY004", "Invalid SQL data type"));
        // -10088 is a different entry from -18004, the one getCannotConnectError returns. A
        // not-open connection uses 08003, and a failed connect uses 08S01.
        errorTable.put(new Integer(-10088), new RSQLError(
                "eCONNNOTOPEN", "08003", "Connection is not open"));
        // -10089 is the only entry with 22012. -10090, the not-a-number result, has a null code.
        errorTable.put(new Integer(-10089), new RSQLError("eDIVBY0",
                "22012", "Division by zero"));
        errorTable.put(new Integer(-10090), new RSQLError("eNOTANUMBER",
                null, "A calculation returned not a number"));
        errorTable.put(new Integer(-10091),
                new RSQLError("eINVALID", null, "Invalid encoding"));
        // -10092 is the third key carrying HYT00, after 10002 and before -15043.
        errorTable
                .put(new Integer(-10092), new RSQLError("eUNAVAIL",
                        "HYT00", "Requested resource not available"));
        // -10093 uses 42S02 like -14525, and -10094 below uses 42S22 like -15008, so table and
        // column lookups share codes across the core and DDL/SQL groups.
        errorTable.put(new Integer(-10093), new RSQLError("eTABNOTFOUND",
                "42S02", "Table not declared"));
        errorTable.put(new Integer(-10094), new RSQLError("eCOLNOTFOUND",
                "42S22", "Column not declared"));
        errorTable
                .put(new Integer(-10095), new RSQLError("eNOFILE", null,
                        "File does not exist"));
        // -10096 uses 21S01, the only such entry. -15007 uses 21S02 for the matching SELECT
        // column-list case.
        errorTable.put(new Integer(-10096), new RSQLError(
                "eINSERTVALS", "21S01",
                "Insert value list does not match column list"));
        // 0W000 is used only by -10097.
        errorTable.put(new Integer(-10097), new RSQLError(
                "eINVTRIGSTMT", "0W000",
                "Prohibited statement encountered during trigger execution"));
        errorTable.put(new Integer(-10098), new RSQLError("eNOSTATS", null,
                "No statistics is associated with this database"));
        errorTable.put(new Integer(-10099), new RSQLError("eDROPONLYCOL",
                "42000", "Illegal attempt to drop the only column of the table"));
        errorTable.put(new Integer(-10100), new RSQLError(
                "eTFSOPTIONALLOC", null,
                "Option specified can only be specified when allocating a TFS"));
        // -10100 through -10102 cover option and information-key errors with null codes,
        // continuing the option run that starts at -10061.
        errorTable.put(new Integer(-10101), new RSQLError(
                "eOPTIONINCOMPAT", null, "Invcompatible option values"));
        errorTable
                .put(new Integer(-10102), new RSQLError("eINVINFOKEY",
                        null, "Invalid information key value"));
        errorTable
                .put(new Integer(-10103), new RSQLError("eDBCORRUPTED",
                        "42000", "Database corruption"));
        // -10104 is the last key of the core run. Its message pairs with -10099, and both carry
        // 42000.
        errorTable.put(new Integer(-10104), new RSQLError("eDROPTRIGCOL",
                "42000", "Illegal attempt to drop a column referenced by trigger"));

// Base errors --------------------------------------------------------------------
        errorTable.put(new Integer(-11000), new RSQLError(
                "eBASE_INVDATE", null, "Invalid date value"));
        // The base group spans -11000 to -11003 with null codes throughout. -11003 shares its name
        // stem with positive 10039.
        errorTable.put(new Integer(-11001), new RSQLError(
                "eBASE_INVTIMEZONE", null, "Invalid time zone value"));
        errorTable.put(new Integer(-11002), new RSQLError(
                "eBASE_COMMAND", null, "Command line argument processor error"));
        errorTable.put(new Integer(-11003), new RSQLError(
                "eBASE_QUEUE_CLOSED", null,
                "No more messages can be written since the queue is closed"));

        // -12000 begins a group without a header comment that runs to -12090. Only six of its
        // entries carry a code: -12053, -12075, -12081, -12082, -12084 and -12085.
        errorTable.put(new Integer(-12000), new RSQLError("eDEFUNCT",
                null, "Function no longer supported/defunct"));
        // -12001 to -12007 reject bad ids of different kinds. -12002 repeats the message of
        // -13007, and -12004 repeats that of -10066.
        errorTable.put(new Integer(-12001), new RSQLError("eINVTASKID",
                null, "Invalid task id"));
        errorTable.put(new Integer(-12002), new RSQLError("eINVDBID",
                null, "Invalid db id"));
        errorTable.put(new Integer(-12003), new RSQLError(
                "eINVCURSORID", null, "Invalid cursor id"));
        errorTable.put(new Integer(-12004), new RSQLError("eINVTRANSID",
                null, "Invalid transaction id"));
        errorTable.put(new Integer(-12005), new RSQLError("eNOTRANSID",
                null, "No transaction id specified"));
        errorTable.put(new Integer(-12006), new RSQLError("eCURSORDB",
                null, "Cursor is associated with a different database"));
        errorTable.put(new Integer(-12007), new RSQLError("eINVTFSID",
                null, "Invalid TFS id"));
        errorTable.put(new Integer(-12008), new RSQLError(
                "eINVFORUNION", null, "Invalid operation on unioned db"));
        // -12009 and -12010 both check what kind of column was passed, a key and a BLOB or CLOB.
        // -12074 also covers an operation that is invalid for a BLOB column.
        errorTable.put(new Integer(-12009),
                new RSQLError("eNOTKEY", null, "Column is not a key"));
        errorTable
                .put(new Integer(-12010), new RSQLError("eNOTBLOB", null,
                        "Column is not a BLOB or CLOB"));
        errorTable.put(new Integer(-12011), new RSQLError(
                "eINVLOCKTYPE", null, "Invalid lock type"));
        errorTable.put(new Integer(-12012), new RSQLError("eINVKEYID",
                null, "Invalid key id"));
        errorTable.put(new Integer(-12013),
                new RSQLError("eKEYREQD", null, "Key value required"));
        errorTable.put(new Integer(-12014), new RSQLError("eINVCOLID",
                null, "Invalid column id"));
        errorTable.put(new Integer(-12015),
                new RSQLError("eINVTABID", null, "Invalid table id"));
        errorTable.put(new Integer(-12016), new RSQLError("eINVREFID",
                null, "Invalid reference (set) id number"));
        errorTable.put(new Integer(-12017), new RSQLError(
                "eINVIDENTIFIER", null, "Invalid id value"));
        errorTable.put(new Integer(-12018), new RSQLError(
                "eINVCURSOROP", null, "Invalid operation for this cursor"));
        // -12019 to -12021 each report a deleted row, whether the cursor's current row, a set
        // owner or a singleton row. They are separate keys with null codes.
        errorTable.put(new Integer(-12019), new RSQLError("eDELETED",
                null, "The current row has been deleted"));
        errorTable.put(new Integer(-12020), new RSQLError(
                "eOWNERDELETED", null, "The owner row for a set cursor has been deleted"));
        errorTable.put(new Integer(-12021), new RSQLError(
                "eSINGLETONDELETED", null, "The row for a singleton cursor has been deleted"));
        // -12022 to -12024 describe relations between cursor rows and sets that do not hold.
        // -12036 and -12037 cover the reverse case, where ownership already exists.
        errorTable.put(new Integer(-12022), new RSQLError("eNOTOWNER",
                null, "The cursor's rows are not owners of the specified set"));
        errorTable.put(new Integer(-12023), new RSQLError("eNOTMEMBER",
                null, "The cursor's rows are not members of the specified set"));
        errorTable.put(new Integer(-12024), new RSQLError("eNOTRELATED",
                null, "Items are not related"));
        // -12025 to -12027 report a missing current row, owner or member. Positioning failures
        // continue with -12029 and -12030.
        errorTable.put(new Integer(-12025), new RSQLError("eNOCURRENTROW",
                null, "The cursor is not positioned to a valid row"));
        errorTable.put(new Integer(-12026), new RSQLError("eNOCURRENTOWNER",
                null, "No current owner row"));
        errorTable.put(new Integer(-12027), new RSQLError("eNOCURRENTMEMBER",
                null, "No current member row"));
        errorTable.put(new Integer(-12028), new RSQLError("eNOTLINKED",
                null, "The cursor is positioned to a row that is not linked to the specified reference id"));
        // The message names the cursor positions BeforeFirst and AfterLast. The table stores them
        // as plain text, and nothing here interprets them.
        errorTable.put(new Integer(-12029), new RSQLError("eINVITERATION",
                null, "Invalid attempt to move cursor before 'BeforeFirst' or past 'AfterLast'"));
        errorTable.put(new Integer(-12030), new RSQLError("eLOSTPOSITION",
                null, "Cursor position was lost and must be reset"));
        errorTable.put(new Integer(-12031), new RSQLError("eINVCURSORCOL",
                null, "The specified column is not in the table the cursor is associated with"));
        errorTable.put(new Integer(-12032), new RSQLError("eINVCURSORKEY",
                null, "The specified key is not in the table the cursor is associated with"));
        errorTable.put(new Integer(-12033), new RSQLError("eNOTINCURSOR",
                null, "The row is not in the cursor"));
        // -12034 and -12035 cover BLOB reads: too little data and a bad offset. Both pass null.
        errorTable.put(new Integer(-12034), new RSQLError("eBLOBBADSIZE",
                null, "Not enough data in the blob to satisfy the read request"));
        errorTable.put(new Integer(-12035), new RSQLError(
                "eBLOBBADPOSITION", null, "Invalid blob offset position"));
        errorTable.put(new Integer(-12036), new RSQLError("eHASOWNER",
                null, "The row references other rows"));
        errorTable.put(new Integer(-12037), new RSQLError("eISOWNED",
                null, "The member row is already owned"));
        // -12038 repeats the message of positive 10026. The e and s prefixes and the sign of the
        // key separate the error from the status.
        errorTable.put(new Integer(-12038), new RSQLError(
                "eEOS",
                null, "End of set"));
        errorTable.put(new Integer(-12039), new RSQLError(
                "eISCOMPOUNDKEY", null, "Column is a compound key"));
        errorTable.put(new Integer(-12040), new RSQLError("eCOMPOUNDKEY",
                null, "Column is in a compound key"));
        errorTable.put(new Integer(-12041), new RSQLError("eKEYERR", null,
                "Key inconsistency detected"));
        // The message refers to d_keynext by name. It is stored as given, and this class does not
        // call or check any such function.
        errorTable.put(new Integer(-12042), new RSQLError("eKEYSEQ", null,
                "Field type used out of sequence in d_keynext"));
        errorTable.put(new Integer(-12043), new RSQLError("eVARDATALEN",
                null, "Vardata length inconsistency"));
        errorTable.put(new Integer(-12044), new RSQLError("eVARDATAPTR",
                null, "Vardata pointer inconsistency"));
        errorTable.put(new Integer(-12045), new RSQLError("eTRFREE", null,
                "Attempt to free a lock inside a transaction"));
        errorTable.put(new Integer(-12046), new RSQLError("eBADLOCKS",
                null, "Inconsistent database locks"));
        // -12047 and -12048 are opposite exclusions: no initialization during an update, and no
        // updates during an initialization.
        errorTable.put(new Integer(-12047), new RSQLError("eINUPDATE",
                null, "Initialize not allowed when a rdm_dbStartUpdate() is active"));
        errorTable.put(new Integer(-12048), new RSQLError("eININIT",
                null, "Updates not allowed when an initialization is in progress"));
        errorTable.put(new Integer(-12049), new RSQLError("eINVKEYSPEC",
                null, "Invalid key specification"));
        errorTable.put(new Integer(-12050), new RSQLError("eREADONLYCURSOR",
                null, "Cursor is read-only"));
        errorTable.put(new Integer(-12051), new RSQLError("eSLAVEREADONLY",
                null, "Attempted to open a slave database in non-readonly mode"));
        errorTable.put(new Integer(-12052),
                new RSQLError("eDEBUG", null, "Debugging check interrupt"));
        // -12053 uses 28000, the only such code in the table. The neighbouring -12054 and -12065,
        // also about encryption, pass null.
        errorTable.put(new Integer(-12053), new RSQLError(
                "eINVENCRYPT", "28000", "Invalid encryption key"));
        errorTable.put(new Integer(-12054), new RSQLError(
                "eENCRYPTMISMATCH", null, "Encryption passcodes do not match"));
        errorTable.put(new Integer(-12055), new RSQLError("eSETPAGES",
                null, "Error in d_setpages (database open or bad param)"));
        errorTable.put(new Integer(-12056), new RSQLError("eINVFILE",
                null, "Invalid file type for operation"));
        errorTable.put(new Integer(-12057), new RSQLError("eREP_INVOP",
                null, "Invalid operation during replication"));
        errorTable.put(new Integer(-12058), new RSQLError("eDBDREAD", null,
                "Error reading dbd file"));
        errorTable.put(new Integer(-12059), new RSQLError("eINVENDIAN",
                null, "Invalid endian format"));
        errorTable.put(new Integer(-12060), new RSQLError("eINVSTRING",
                null, "Invalid string format"));
        errorTable.put(new Integer(-12061), new RSQLError("eINVDBA", null,
                "Invalid dba format"));
        errorTable.put(new Integer(-12062), new RSQLError("eCATMISMATCH",
                null, "Catalog in memory does not match Catalog on disk"));
        // -12063 shares the name stem SCHEMACHANGE with positive 10029. Here the operation failed,
        // while the status reports success.
        errorTable.put(new Integer(-12063), new RSQLError("eSCHEMACHANGE",
                null, "A schema change was detected and the current operation was not successful"));
        errorTable.put(new Integer(-12064), new RSQLError("eDBD_NONAMES",
                null, "Incompatible legacy DBD file - does not contain record/field/set name"));
        errorTable.put(new Integer(-12065), new RSQLError("eNOT_ENCRYPTED",
                null, "The database is not encrypted"));
        errorTable.put(new Integer(-12066), new RSQLError("eREPLOG_ERROR",
                null, "Error processing/reading/creating/writing the replication log"));
        errorTable.put(new Integer(-12067), new RSQLError("eREPLOG_EOF",
                null, "EOF for replication log file"));
        // -12068 covers an invalid database, and -12071 and -12072 cover multiple and unioned
        // databases. All three pass null.
        errorTable.put(new Integer(-12068), new RSQLError("eINVDB", null,
                "Invalid database"));
        errorTable.put(new Integer(-12069), new RSQLError("eIMPBADXML",
                null, "Bad xml"));
        errorTable.put(new Integer(-12070), new RSQLError("eIMPBADDATA",
                null, "Bad data"));
        errorTable.put(new Integer(-12071), new RSQLError("eMULTIPLE_DBS",
                null, "Open multiple dbs in one call is not supported by this API, use multiple calls"));
        errorTable.put(new Integer(-12072), new RSQLError("eUNIONCATMISMATCH",
                null, "Unioned databases do not have compatible Catalog structures"));
        errorTable.put(new Integer(-12073), new RSQLError("eINCOMPAT",
                null, "Incompatible dictionary file"));
        errorTable.put(new Integer(-12074),
                new RSQLError("eINVOPFORBLOB",null,"Invalid operation for a BLOB column"));
        // -12075 shares its message with -17009 but uses 42000 instead of 01S00. -10019 covers a
        // similar case with 42000.
        errorTable.put(new Integer(-12075), new RSQLError(
                "eINVOPENMODE", "42000", "Invalid database open mode"));
        errorTable.put(new Integer(-12076), new RSQLError("eDBOPENED",
                null, "Operation not completed because database is open"));
        errorTable.put(new Integer(-12077),
                new RSQLError("eNOCURRTYPE", null, "No current table type"));
        errorTable.put(new Integer(-12078), new RSQLError(
                "eTABLEISINREF", null, "Cannot quick initialize the table because the table is involved in a reference"));
        errorTable.put(new Integer(-12079), new RSQLError(
                "eNOCOLUMNVALUE", null, "No column value was specified, the column do not have a default, and cannot be null"));
        errorTable.put(new Integer(-12080), new RSQLError(
                "eNULLCOLUMNVALUE", null, "NULL column value was specified, the column cannot be null"));
        // -12081 and -12082 share 22007, while the time-format error -12083 below has null, so
        // date and time errors do not line up by code.
        errorTable.put(new Integer(-12081), new RSQLError(
                "eINVDATEFMT", "22007", "Invalid date format"));
        errorTable.put(new Integer(-12082), new RSQLError(
                "eINVDATESEP", "22007", "Invalid date separator"));
        errorTable.put(new Integer(-12083), new RSQLError(
                "eINVTIMEFMT", null, "Invalid time format"));
        // RX010 appears only here in the -12000 group. Most RX codes belong to the -15000 SQL
        // group.
        errorTable.put(new Integer(-12084), new RSQLError(
                "eVTNOTREGISTERED", "RX010", "Reference to unregistered Virtual Table"));
        // -12085 is the second entry in this group with 42000, after -12075.
        errorTable.put(new Integer(-12085), new RSQLError(
                "eMIXEDTRANS", "42000", "DDL and DML transactions cannot be mixed"));
        errorTable.put(new Integer(-12086), new RSQLError(
                "eINVLOCALE", null, "Invalid collation locale"));
        errorTable.put(new Integer(-12087), new RSQLError(
                "eLOCALEMISMATCH", null, "Attempt to open database with incorrect (or no) locale"));
        errorTable.put(new Integer(-12088),
                new RSQLError("eNOTRTREE", null, "The key specified is not an rtree index"));
        errorTable.put(new Integer(-12089),
                new RSQLError("eISRTREE", null, "The key specified is an rtree index"));
        // -12090 is the last key of the -12000 group. A lookup of -12091 returns the -15006
        // fallback unless a caller-supplied object answers.
        errorTable.put(new Integer(-12090),
                new RSQLError("eDROPPED", null, "Attempt to access a cursor based on an item that has been dropped"));

// TFS errors ---------------------------------------------------------------------
        errorTable.put(new Integer(-13000), new RSQLError(
                "eTFS_INVHANDLE", null, "Invalid TFS handle"));
        // -13001 and -13025 are the only entries in the TFS group with a non-null code, 42000 and
        // 3D000. Every other key from -13000 to -13033 passes null.
        errorTable.put(new Integer(-13001), new RSQLError(
                "eTFS_INVTYPE", "42000", "Invalid TFS type"));
        errorTable.put(new Integer(-13002), new RSQLError(
                "eTFS_NOTINITIALIZED", null,
                "The RDM Transaction File Server (TFS) is not initialized"));
        // -13003 parallels -10043. Both report a user id already taken, with null codes.
        errorTable.put(new Integer(-13003), new RSQLError("eTFS_DUPUSER",
                null, "Duplicate user ID"));
        errorTable.put(new Integer(-13004), new RSQLError("eTFS_FCNSEQ",
                null, "Function sequence error"));
        errorTable.put(new Integer(-13005), new RSQLError(
                "eTFS_ILLEGALMOD", null,
                "Illegal attempt to modify file(s) on read-only device"));
        errorTable.put(new Integer(-13006), new RSQLError(
                "eTFS_ILLEGALACCESS", null,
                "Illegal attempt to access file(s) on diskless system"));
        // -13007 repeats the message of -12002. The group, TFS or core, is visible only through
        // the key range or the name prefix.
        errorTable.put(new Integer(-13007), new RSQLError("eTFS_INVDBID",
                null, "Invalid db id"));
        errorTable.put(new Integer(-13008), new RSQLError(
                "eTFS_INVUSERID", null, "Invalid user id"));
        errorTable.put(new Integer(-13009), new RSQLError(
                "eTFS_INVIDINDEX", null, "Invalid ID index file"));
        errorTable.put(new Integer(-13010), new RSQLError(
                "eTFS_IDINDEXOFFSET", null,
                "The offset into the pack is greater than the ID Index can handle"));
        errorTable.put(new Integer(-13011), new RSQLError(
                "eTFS_IDINDEXLENGTH", null,
                "The row, bucket, or index node in the pack is larger than the ID Index can handle"));
        errorTable.put(new Integer(-13012), new RSQLError(
                "eTFS_DOCROOTUSED", null, "The specified docroot is already in use"));
        errorTable.put(new Integer(-13013), new RSQLError(
                "eTFS_DOCROOTNOTFOUND", null, "The specified docroot location is not found"));
        errorTable.put(new Integer(-13014), new RSQLError(
                "eTFS_DOCROOTINVALID", null, "The specified docroot location is invalid"));
        errorTable.put(new Integer(-13015),
                new RSQLError("eTFS_GENERROR", null, "Generic TFS error"));
        errorTable.put(new Integer(-13016),
                new RSQLError("eTFS_WRITEFAIL", null, "Failed to write to a file"));
        errorTable.put(new Integer(-13017),
                new RSQLError("eTFS_INVFILE", null, "File not found in file table"));
        errorTable.put(new Integer(-13018), new RSQLError(
                "eTFS_IASYNC_ON", null, "Internal asynchronous mode is enabled"));
        errorTable.put(new Integer(-13019), new RSQLError(
                "eTFS_BLOCKED", null, "Mirroring is blocking transactions"));
        errorTable.put(new Integer(-13020), new RSQLError(
                "eTFS_INVOPERATION", null, "Invalid operation for this type of TFS"));
        // -13021 repeats the message of -10007 but with null instead of 25000.
        errorTable.put(new Integer(-13021), new RSQLError(
                "eTFS_NOTRANS", null, "Transaction not active"));
        errorTable.put(new Integer(-13022), new RSQLError(
                "eTFS_DBOPEN", null, "Cannot destroy a database that is open by others"));
        errorTable.put(new Integer(-13023), new RSQLError("eTFS_NOPAGE",
                null, "Requested page doesn't exist"));
        errorTable.put(new Integer(-13024), new RSQLError(
                "eTFS_COMMITFAILED", null,
                "Commit failed due to prelog file rename failure"));
        // -13025 uses 3D000, the code of -10001, which getNotConnectedError returns. A caller that
        // compares only that field would treat a busy database like an unopened one.
        errorTable.put(new Integer(-13025), new RSQLError("eTFS_DBINUSE",
                "3D000", "Database is currently in use"));
        errorTable.put(new Integer(-13026), new RSQLError("eTFS_INIEDITED",
                null, "Attempted to edit an INI when it is already being edited"));
        errorTable.put(new Integer(-13027), new RSQLError("eTFS_ININOTEDITED",
                null, "Attempted to edit an INI that was not held for editing"));
        errorTable.put(new Integer(-13028), new RSQLError("eTFS_NAMEINUSE",
                null, "Name or port already in use"));
        // -13029 to -13031 report features not enabled in the TFS library: replication or
        // mirroring, SQL, and TFS itself.
        errorTable.put(new Integer(-13029), new RSQLError(
                "eTFS_NOMIR", null,
                "Replication/mirroring is not enabled for this TFS library"));
        errorTable.put(new Integer(-13030), new RSQLError("eTFS_NOSQL",
                null, "SQL is not enabled for this TFS library"));
        errorTable.put(new Integer(-13031), new RSQLError("eTFS_NOTFS",
                null, "TFS is not enabled for this TFS library"));
        errorTable.put(new Integer(-13032), new RSQLError(
                "eTFS_CONNECT", null, "Failed to connect to TFS"));
        // -13033 is the last TFS key. The next defined key below it is -14000.
        errorTable.put(new Integer(-13033), new RSQLError(
                "eTFS_ENCNOTINIT", null, "Encryption subsystem is not initialized on the TFS"));

// PSP errors ---------------------------------------------------------------------
        errorTable.put(new Integer(-14000), new RSQLError(
                "ePSP_FAILURE", null, "General failure in the PSP library"));
        // This entry and every other PSP key from -14000 to -14009 pass null, so a PSP failure
        // never carries a five-character code.
        errorTable.put(new Integer(-14001), new RSQLError(
                "ePSP_MUTEX_FAILURE", null, "Mutex failure in the PSP library"));
        errorTable.put(new Integer(-14002), new RSQLError(
                "ePSP_NO_MATCH", null, "No match found in the PSP library"));
        errorTable.put(new Integer(-14003), new RSQLError("ePSP_PRIV",
                null, "Insufficient privilege"));
        errorTable.put(new Integer(-14004), new RSQLError("ePSP_INVUSER",
                null, "Invalid user"));
        errorTable.put(new Integer(-14005), new RSQLError("ePSP_INVPASS",
                null, "Invalid password"));
        errorTable.put(new Integer(-14006), new RSQLError("ePSP_NOSOURCE",
                null, "Invalid source"));
        errorTable.put(new Integer(-14007), new RSQLError("ePSP_NODEST",
                null, "Invalid destination"));
        errorTable.put(new Integer(-14008), new RSQLError("ePSP_INVUUID",
                null, "Invalid UUID in the PSP library"));
        errorTable.put(new Integer(-14009), new RSQLError("ePSP_DEADLOCK",
                null, "Mutex deadlock in the PSP library"));

// DDL errors ---------------------------------------------------------------------
        errorTable.put(new Integer(-14500), new RSQLError(
                "eDDL_SYNTAX", "42000", "Syntax error"));
        // -14501 and -14502 use RD001 and RD002, the only RD-prefixed codes in the table.
        errorTable.put(new Integer(-14501), new RSQLError(
                "eDDL_CRDBACTIVE", "RD001", "A CREATE/ALTER DATABASE is already active"));
        errorTable.put(new Integer(-14502), new RSQLError("eDDL_WRONGDB",
                "RD002", "Table must be created in the active database"));
        // -14503 and -14508 share 42S21 with near-identical messages about a column name already
        // used.
        errorTable.put(new Integer(-14503), new RSQLError(
                "eDDL_DUPCOLUMN", "42S21", "Column with same name already declared in table"));
        errorTable.put(new Integer(-14504), new RSQLError(
                "eDDL_NOTWITHDOMAIN", "42000", "Not allowed with columns declared with domain"));
        errorTable.put(new Integer(-14505), new RSQLError(
                "eDDL_DOMNOTFOUND", "42000", "Domain not declared"));
        errorTable.put(new Integer(-14506), new RSQLError(
                "eDDL_BADDATATYPE", "42000", "Invalid data type"));
        // -14507 uses 42S01 and -14511 uses 42S12. Neither code appears anywhere else.
        errorTable.put(new Integer(-14507), new RSQLError(
                "eDDL_DUPTABNAME", "42S01", "Duplicate table name"));
        errorTable.put(new Integer(-14508), new RSQLError(
                "eDDL_DUPCOLNAME", "42S21", "Duplicate column name"));
        errorTable.put(new Integer(-14509), new RSQLError(
                "eDDL_FKMISMATCH", "42000", "Foreign/primary key columns do not match"));
        errorTable.put(new Integer(-14510), new RSQLError(
                "eDDL_REFNULL", "42000", "A referenced key must have at least one NOT NULL column"));
        errorTable.put(new Integer(-14511), new RSQLError(
                "eDDL_NOPRIKEY", "42S12", "Referenced table does not have referenced primary key"));
        errorTable.put(new Integer(-14512), new RSQLError(
                "eDDL_DEFAUTO", "42000",
                "DEFAULT AUTO is not allowed (only with guid/rowid type)"));
        errorTable.put(new Integer(-14513), new RSQLError(
                "eDDL_DEFCURRENT", "42000",
                "DEFAULT CURRENT is not allowed (only with date/time types)"));
        // -14514, -14515, -14516 and -14518 use 22000 for missing or invalid length and row
        // limits. The rest of the DDL group mostly uses 42000 or 0A000.
        errorTable.put(new Integer(-14514), new RSQLError(
                "eDDL_BADVARPREC", "22000",
                "Invalid variable length column precision. Must be > 0"));
        errorTable.put(new Integer(-14515), new RSQLError(
                "eDDL_VARCHARLEN", "22000",
                "Must specify '(length)' with variable size columns"));
        errorTable.put(new Integer(-14516), new RSQLError("eDDL_BINLEN",
                "22000", "Must specify '(length)' with binary columns"));
        errorTable.put(new Integer(-14517), new RSQLError(
                "eDDL_NOMAXROWS", "42000", "Must specify 'MAXROWS=value' with circular tables"));
        errorTable.put(new Integer(-14518), new RSQLError(
                "eDDL_MAXROWSVALUE", "22000", "MAXROWS value must be >0"));
        errorTable.put(new Integer(-14519), new RSQLError(
                "eDDL_CONSTRNAME", "42000", "Constraint name used more than once"));
        errorTable.put(new Integer(-14520), new RSQLError(
                "eDDL_NULLCONFLICT",
                "42000",
                "NOT NULL constraint specified for a column that has NULL values or a NULL default value"));
        // 0A000 marks DDL actions that are refused, such as -14521, -14522 and -14523. -15174 uses
        // the same code outside the DDL group.
        errorTable.put(new Integer(-14521), new RSQLError(
                "eDDL_DROPCOLUMN", "0A000",
                "Cannot DROP COLUMN: column is used in constraint--drop constraint first"));
        errorTable.put(new Integer(-14522), new RSQLError(
                "eDDL_DROPNOTNULL", "0A000", "Cannot DROP NOT NULL: column is not defined as NOT NULL"));
        errorTable.put(new Integer(-14523), new RSQLError(
                "eDDL_ALTERCHECK", "0A000", "CHECK constraint not allowed in ALTER COLUMN"));
        errorTable.put(new Integer(-14524), new RSQLError(
                "eDDL_CONSTRNOTFOUND", "42000", "Constraint not found"));
        errorTable.put(new Integer(-14525), new RSQLError(
                "eDDL_NOREFDTABLE", "42S02", "Referenced table not found"));
        errorTable.put(new Integer(-14526), new RSQLError(
                "eDDL_COLDOMCONSTR", "42000", "Column constraint defined in domain"));
        errorTable.put(new Integer(-14527), new RSQLError(
                "eDDL_DROPREFDKEY", "0A000", "Cannot drop a referenced unique/primary key"));
        errorTable.put(new Integer(-14528), new RSQLError(
                "eDDL_FKCOLINFK", "0A000", "A column can only be used in one foreign key"));
        errorTable.put(new Integer(-14529), new RSQLError(
                "eDDL_ALTERTYPE", "0A000", "Cannot change column to specified data type"));
        errorTable.put(new Integer(-14530), new RSQLError(
                "eDDL_NEEDTABLE", "42000", "Table name must be specified"));
        errorTable.put(new Integer(-14531), new RSQLError(
                "eDDL_DROPTABLE", "0A000", "Cannot drop table referenced by a foreign key"));
        errorTable.put(new Integer(-14532), new RSQLError(
                "eDDL_DROPFKCOL", "0A000",
                "Cannot drop a foreign key on a column used in a key--drop key first"));
        errorTable.put(new Integer(-14533), new RSQLError(
                "eDDL_DROPDOMAIN", "0A000", "Cannot drop a domain that is being used by a column"));
        errorTable.put(new Integer(-14534), new RSQLError(
                "eDDL_DOMAINCHECK", "0A000", "Cannot specify a CHECK clause for a column declared as domain type"));
        // -14535 repeats the message of -10071 with 3D000 instead of 42000.
        errorTable.put(new Integer(-14535), new RSQLError(
                "eDDL_DBEXISTS", "3D000", "Database already exists"));
        errorTable.put(new Integer(-14536), new RSQLError(
                "eDDL_CONDEXPR", "42000", "Invalid conditional expression spec"));
        errorTable.put(new Integer(-14537), new RSQLError(
                "eDDL_DISPLAY", "42000", "Invalid DISPLAY clause spec"));
        errorTable.put(new Integer(-14538), new RSQLError(
                "eDDL_COLTYPE", "42000",
                "Column declarations must begin with name followed by type"));
        errorTable.put(new Integer(-14539), new RSQLError(
                "eDDL_COLDECL", "42000", "Invalid column declaration spec"));
        errorTable.put(new Integer(-14540), new RSQLError(
                "eDDL_COLCONSTRAINT", "42000", "Invalid column constraint spec"));
        errorTable.put(new Integer(-14541), new RSQLError(
                "eDDL_TABCONSTRAINT", "42000", "Invalid table constraint spec"));
        errorTable.put(new Integer(-14542), new RSQLError(
                "eDDL_INDEXMETHOD", "42000", "Invalid USING index method"));
        errorTable.put(new Integer(-14543), new RSQLError(
                "eDDL_ORDERBY", "42000", "Invalid ORDER BY spec"));
        errorTable.put(new Integer(-14544), new RSQLError(
                "eDDL_ONACTION", "42000", "Invalid ON UPDATE/DELETE action spec"));
        errorTable.put(new Integer(-14545), new RSQLError(
                "eDDL_KEYSPEC", "42000", "Invalid key spec"));
        errorTable.put(new Integer(-14546), new RSQLError(
                "eDDL_FORKEYSPEC", "42000", "Invalid foreign key/references spec"));
        // -14547 is a summary code for a DDL run that hit errors, with 42000 like the individual
        // syntax errors -14536 to -14546.
        errorTable.put(new Integer(-14547), new RSQLError("eDDL_ERRORS",
                "42000", "DDL errors were found"));
        errorTable.put(new Integer(-14548), new RSQLError(
                "eDDL_ALTERCOL", "42000", "Invalid ALTER COLUMN spec"));
        errorTable.put(new Integer(-14549), new RSQLError(
                "eDDL_NOARRAYS",
                "0A000", "Arrays are not allowed with this data type"));
        errorTable.put(new Integer(-14550), new RSQLError(
                "eDDL_NOBLOBS", "0A000", "Blobs not allowed in virtual tables"));
        errorTable.put(new Integer(-14551), new RSQLError(
                "eDDL_ALTERACT", "42000", "Invalid ALTER action spec"));
        errorTable.put(new Integer(-14552), new RSQLError(
                "eDDL_HASPRIKEY", "42000", "Table already has a primary key defined"));
        errorTable.put(new Integer(-14553), new RSQLError(
                "eDDL_NOLOBKEYS", "0A000", "Large object columns cannot be keyed"));
        errorTable.put(new Integer(-14554), new RSQLError(
                "eDDL_NODBNAME", "42000", "Default database name not provided"));
        errorTable.put(new Integer(-14555), new RSQLError(
                "eDDL_INVDEF", "42000", "Invalid default specification for the type"));
        errorTable.put(new Integer(-14556), new RSQLError(
                "eDDL_NOHASHORDER", "0A000", "Column orders are not allowed on a hash index"));
        errorTable.put(new Integer(-14557), new RSQLError(
                "eDDL_BADRTREECOLS", "0A000", "Only one array column allowed for a R-tree index"));
        // The R-tree array sizes 2, 4 and 6 named in the message are text only. Nothing in this
        // class validates array lengths.
        errorTable.put(new Integer(-14558), new RSQLError(
                "eDDL_BADRTREELEN", "0A000", "The array size for an R-tree index must be 2, 4, or 6"));
        errorTable.put(new Integer(-14559), new RSQLError(
                "eDDL_NONUNIQUEHASH", "42000", "Hash index must be unique"));
        errorTable.put(new Integer(-14560), new RSQLError(
                "eDDL_TABREFFEDINPL", "0A000", "Cannot drop a table referenced in a procedure or trigger on another table"));
        errorTable.put(new Integer(-14561), new RSQLError(
                "eDDL_COLWITHDEFVAL", "42000", "Cannot add a column with the default value to a table that has rows"));
        errorTable.put(new Integer(-14562), new RSQLError(
                "eDDL_INVCHGFORKEY", "42000", "Cannot change a foreign key constaint when the key columns have non-null values"));
        // -14563 ends the DDL group, which spans -14500 to -14563. Its message marks it as the
        // last DDL code, so DDL keys stop here.
        errorTable.put(new Integer(-14563),
                new RSQLError("eDDL_TBD", "0A000", "DDL TBD code (last DDL error code)"));

// SQL package errors -------------------------------------------------------------
        errorTable.put(new Integer(-15000), new RSQLError(
                "eSQL_SQLERROR", "RX999", "Internal SQL error"));
        // -15001 uses 3C000, the only such code. Cursor-name errors elsewhere, such as -15072 with
        // 34000 and -15106 with 42000, use other codes.
        errorTable.put(new Integer(-15001), new RSQLError(
                "eSQL_DUPCURSOR", "3C000", "Duplicate cursor name"));
        errorTable.put(new Integer(-15002), new RSQLError("eSQL_GENFILE",
                "RX005", "Unable to open file"));
        errorTable.put(new Integer(-15003), new RSQLError(
                "eSQL_BADFORMAT", "22000", "Bad formatting specification"));
        // -15004 and -15005 share 07009, and -17006 uses it too, so column and parameter
        // descriptor index errors share one code.
        errorTable.put(new Integer(-15004), new RSQLError("eSQL_COLNUMBER",
                "07009", "Invalid descriptor index (column number)"));
        errorTable.put(new Integer(-15005), new RSQLError("eSQL_PARNUMBER",
                "07009", "Invalid descriptor index (parameter number)"));
        // -15006 is the fallback. Every getError overload returns this entry when a code is
        // missing, so changing it changes what callers get for every unknown code. For example,
        // getError(-99999) finds nothing and returns this eSQL_RDMERROR entry with RX999. If this
        // key were absent, the fallback would yield null.
        errorTable.put(new Integer(-15006), new RSQLError("eSQL_RDMERROR",
                "RX999", "RDM runtime error"));
        errorTable.put(new Integer(-15007), new RSQLError(
                "eSQL_SELECTCOLS", "21S02",
                "SELECT result columns do not match column list"));
        // -15008 uses 42S22 like -10094, so column-not-found errors from the SQL and core groups
        // share a code.
        errorTable.put(new Integer(-15008), new RSQLError("eSQL_NOCOLUMN",
                "42S22", "Column not found"));
        // -15009 is the first of several 21000 entries about counts, along with -15022, -15029,
        // -15034, -15035 and -15088.
        errorTable.put(new Integer(-15009), new RSQLError("eSQL_NUMPAR",
                "21000", "Insufficient number of parameters specified"));
        // -15010 to -15013 use consecutive codes HY106, HY107, HY109 and HY110. Nothing here
        // depends on their order.
        errorTable.put(new Integer(-15010), new RSQLError(
                "eSQL_FETCHTYPE", "HY106", "Fetch type out of range"));
        errorTable.put(new Integer(-15011), new RSQLError("eSQL_ROWVALUE",
                "HY107", "Row value out of range"));
        errorTable.put(new Integer(-15012), new RSQLError("eSQL_CURPOS",
                "HY109", "Invalid cursor position"));
        errorTable.put(new Integer(-15013), new RSQLError(
                "eSQL_NOSETATTR", "HY110", "Attribute cannot be set now"));
        // -15014 and -15015 both use 24000, so an invalid cursor state and a non-SELECT cursor
        // statement share a code.
        errorTable.put(new Integer(-15014), new RSQLError(
                "eSQL_CURSTATE", "24000", "Invalid cursor state"));
        errorTable.put(new Integer(-15015), new RSQLError(
                "eSQL_NOTSELECT", "24000",
                "Current/cursor's statement is not SELECT"));
        errorTable.put(new Integer(-15016), new RSQLError(
                "eSQL_ESCAPECHAR", "22019", "Invalid escape character"));
        errorTable.put(new Integer(-15017), new RSQLError("eSQL_INVSTATE",
                "RX006", "Invalid statement state"));
        errorTable.put(new Integer(-15018), new RSQLError(
                "eSQL_WHERECALCS", "42000", "Aggregate functions not allowed in WHERE"));
        errorTable.put(new Integer(-15019), new RSQLError("eSQL_INVPARAM",
                "42000", "Invalid use of parameter marker"));
        errorTable.put(new Integer(-15020), new RSQLError("eSQL_DUPPROC",
                "42000", "Duplicate stored procedure name"));
        // -15021 uses RX042, shared with -15146 and -15162, so a missing procedure and the two
        // name clashes for procedures and triggers report the same code.
        errorTable.put(new Integer(-15021), new RSQLError("eSQL_NOPROC",
                "RX042", "Stored procedure/function not found"));
        errorTable.put(new Integer(-15022), new RSQLError("eSQL_NUMARGS",
                "21000", "Invalid number of arguments specified"));
        errorTable.put(new Integer(-15023), new RSQLError(
                "eSQL_BADOUTERJOIN", "RX007", "No access path between outer joined tables"));
        // -15024 uses 08002, next to 08001 at -15062 and 08003 at -10088. Each of these three
        // codes appears once.
        errorTable.put(new Integer(-15024), new RSQLError(
                "eSQL_HDBCINUSE", "08002", "Connection already in use"));
        errorTable.put(new Integer(-15025),
                new RSQLError("eSQL_UDF", "38000", "User-defined function error"));
        errorTable.put(new Integer(-15026), new RSQLError(
                "eSQL_NORETURNVAL", "2F005", "No result value returned from function"));
        errorTable.put(new Integer(-15027), new RSQLError("eSQL_UDFDEFN",
                "RX011", "UDFLOADTABLE entry definition error"));
        errorTable.put(new Integer(-15028), new RSQLError("eSQL_UDFARG",
                "22023", "Invalid function argument type"));
        errorTable.put(new Integer(-15029), new RSQLError(
                "eSQL_UDFNOARGS", "21000", "Incorrect number of function arguments"));
        errorTable.put(new Integer(-15030), new RSQLError(
                "eSQL_INSERTCOLREF", "42000", "Invalid column reference in INSERT expression"));
        errorTable.put(new Integer(-15031), new RSQLError(
                "eSQL_DUPJOINCOL", "42000", "Duplicate join column"));
        errorTable.put(new Integer(-15032), new RSQLError(
                "eSQL_NOJOINCOLMATCH", "42000", "No matching join columns"));
        errorTable.put(new Integer(-15033), new RSQLError(
                "eSQL_SORTCOLREF", "42000", "Invalid order/group by column reference"));
        errorTable.put(new Integer(-15034), new RSQLError("eSQL_FCNARG",
                "21000", "Invalid function argument"));
        errorTable.put(new Integer(-15035), new RSQLError(
                "eSQL_NUMFCNARGS", "21000",
                "Invalid number of specified function arguments"));
        errorTable.put(new Integer(-15036), new RSQLError("eSQL_INVSTMT",
                "HY010", "Invalid statement type"));
        errorTable.put(new Integer(-15037), new RSQLError(
                "eSQL_CANCELLED", "HY008",
                "Statement execution cancelled by user"));
        errorTable.put(new Integer(-15038), new RSQLError(
                "eSQL_GROUPBYAGGFN", "42000",
                "Aggregate functions not allowed in GROUP BY"));
        errorTable.put(new Integer(-15039), new RSQLError(
                "eSQL_TXUNKNOWN", "25S01", "Transaction state unknown"));
        errorTable.put(new Integer(-15040), new RSQLError(
                "eSQL_NOTPREPARED", "HY007", "Associated statement is not prepared"));
        errorTable.put(new Integer(-15041), new RSQLError(
                "eSQL_INVTXTYPE", "HY012", "Invalid transaction operation code"));
        errorTable.put(new Integer(-15042), new RSQLError(
                "eSQL_PARMTYPE", "HY105", "Invalid parameter type"));
        errorTable.put(new Integer(-15043), new RSQLError(
                "eSQL_TIMEOUT", "HYT00", "Timeout expired"));
        // -15044 uses RX012, while positive 10028, about import row errors, uses RX002.
        errorTable.put(new Integer(-15044), new RSQLError("eSQL_IEF",
                "RX012", "Import/export error"));
        // -15045 and -15046 use 08S01, like -18004 and -18005, so remote system, RPC, connect and
        // host-name failures share a code.
        errorTable.put(new Integer(-15045), new RSQLError(
                "eSQL_REMOTEERROR", "08S01", "JNI/ADO.Net system error"));
        errorTable.put(new Integer(-15046), new RSQLError("eSQL_COMERROR",
                "08S01", "RPC communication error"));
        errorTable.put(new Integer(-15047), new RSQLError(
                "eSQL_LOCKSACTIVE", "RX014",
                "Operation not allowed due to active read locks"));
        errorTable.put(new Integer(-15048), new RSQLError(
                "eSQL_MULTIDBTRANS", "RX015", "Multiple database transactions are not allowed"));
        errorTable.put(new Integer(-15049), new RSQLError(
                "eSQL_NOTUPDATEABLE", "0U000", "SELECT or column is not updateable"));
        errorTable.put(new Integer(-15050), new RSQLError("eSQL_BLOBEXPR",
                "RX016", "Blobs cannot be referenced in expressions"));
        errorTable.put(new Integer(-15051), new RSQLError(
                "eSQL_DATAATEXEC", "RX017",
                "Data-at-exec params only allowed with INSERT VALUES/UPDATE"));
        errorTable.put(new Integer(-15052), new RSQLError(
                "eSQL_BLOBPARSONLY", "RX018",
                "Data-at-exec params only allowed for blob (long var...) columns"));
        errorTable.put(new Integer(-15053), new RSQLError(
                "eSQL_BADBLOBPAR", "RX019",
                "Data-at-exec param type not compatible with blob (long var...) column"));
        errorTable.put(new Integer(-15054), new RSQLError(
                "eSQL_LOCKMODE", "RX023", "Illegal locking mode"));
        errorTable.put(new Integer(-15055), new RSQLError(
                "eSQL_NOUPDCOLS", "42000", "No columns have been updated"));
        errorTable.put(new Integer(-15056), new RSQLError(
                "eSQL_AUTOCOMMIT", "RX024",
                "Operation not allowed when autocommit is enabled"));
        // -15057 and -15073 use 0T000 for cursor and target table mismatches. -15133 uses it too,
        // for a result-column count mismatch.
        errorTable.put(new Integer(-15057), new RSQLError(
                "eSQL_CURSORTABLE", "0T000",
                "Positioned UPDATE/DELETE table does not match cursor's"));
        errorTable.put(new Integer(-15058), new RSQLError(
                "eSQL_RDONLYFLAG", "25000",
                "Inconsistent read-only transaction commit/rollback/end call"));
        errorTable.put(new Integer(-15059), new RSQLError(
                "eSQL_TABLEREF", "42000",
                "Duplicate table reference in FROM clause"));
        errorTable.put(new Integer(-15060), new RSQLError(
                "eSQL_NESTEDAGGS", "42000",
                "Cannot call an aggregate function within an aggregate function"));
        // -15061 uses 2200G, shared with -15104 and -15109, for type requirements on CHAR values,
        // RETURN expressions and FETCH INTO targets.
        errorTable.put(new Integer(-15061), new RSQLError(
                "eSQL_CHARREQD", "2200G", "CHAR type is required"));
        // -15062 uses 08001 for a failed connect at the SQL layer. getCannotConnectError instead
        // returns -18004 with 08S01.
        errorTable.put(new Integer(-15062), new RSQLError(
                "eSQL_CONNECT", "08001", "Unable to connect"));
        errorTable.put(new Integer(-15063), new RSQLError(
                "eSQL_UNIONOPEN", "RX026",
                "Database union open invalid when other database is open"));
        errorTable.put(new Integer(-15064), new RSQLError(
                "eSQL_NOBLOBSORT", "42000", "Sorting on a blob column is not allowed"));
        errorTable.put(new Integer(-15065), new RSQLError(
                "eSQL_NOBLOBGROUP", "42000",
                "Blob columns cannot be referenced in a SELECT with GROUP BY"));
        errorTable.put(new Integer(-15066), new RSQLError(
                "eSQL_DIFFCONNS", "RX027",
                "Statements from different connections"));
        errorTable.put(new Integer(-15067), new RSQLError(
                "eSQL_OUTERJOIN", "RX028",
                "Unable to process outer join specification"));
        errorTable.put(new Integer(-15068), new RSQLError(
                "eSQL_NOWHEREBLOB", "42000",
                "Blob columns cannot be used in WHERE clause of a SELECT with ORDER BY"));
        errorTable.put(new Integer(-15069), new RSQLError(
                "eSQL_NAMEDPARAM", "RX032", "Named parameter not found"));
        errorTable.put(new Integer(-15070), new RSQLError(
                "eSQL_NOTINUDF", "RX033", "Function cannot be called from a UDF"));
        errorTable.put(new Integer(-15071), new RSQLError(
                "eSQL_GROUPRESULT", "42000",
                "Result column must have aggregate function call"));
        errorTable.put(new Integer(-15072), new RSQLError(
                "eSQL_INVCURSOR", "34000", "Invalid cursor name"));
        errorTable.put(new Integer(-15073), new RSQLError(
                "eSQL_CURSORTAB", "0T000",
                "Target table does not match cursor specification"));
        errorTable.put(new Integer(-15074), new RSQLError(
                "eSQL_FORUPDCOL", "42000", "FOR UPDATE column not in SELECT list"));
        errorTable.put(new Integer(-15075), new RSQLError("eSQL_INVPROC",
                "RX036", "Stored procedure has an invalid version"));
        errorTable.put(new Integer(-15076), new RSQLError(
                "eSQL_NOTUDFAGG", "42000",
                "DISTINCT can only be specified with aggregate UDF"));
        errorTable.put(new Integer(-15077), new RSQLError(
                "eSQL_INVFILETYPE", "RX037", "Invalid import/export file type"));
        errorTable.put(new Integer(-15078), new RSQLError(
                "eSQL_INVROWIDVAL", "22000", "Invalid rowid value"));
        errorTable.put(new Integer(-15079), new RSQLError(
                "eSQL_NOINSERTID", "RX038", "No last_insert_id is available"));
        errorTable.put(new Integer(-15080), new RSQLError(
                "eSQL_INVSELECT", "42000", "SELECT cannot have ORDER/GROUP BY clause"));
        errorTable.put(new Integer(-15081), new RSQLError(
                "eSQL_UPDROWIDPK", "42000", "UPDATE of rowid primary key column is not allowed"));
        errorTable.put(new Integer(-15082), new RSQLError(
                "eSQL_GROUPBYPARMS", "42000", "GROUP BY column expressions cannot have parameter markers"));
        errorTable.put(new Integer(-15083), new RSQLError(
                "eSQL_INVARMISMATCH", "42000", "Variant argument value in INVAR aggregate function"));
        // The limits in the messages of -15084 to -15086, such as the 100 floor for cache size,
        // are text only. This class does not check setting values.
        errorTable.put(new Integer(-15084), new RSQLError(
                "eSQL_SORTCOST", "22003", "Sort cost factor must be > 0.0 and < 1.0"));
        errorTable.put(new Integer(-15085), new RSQLError(
                "eSQL_CACHESIZE", "22003", "Cache size setting must be >= 100"));
        errorTable.put(new Integer(-15086), new RSQLError(
                "eSQL_DEBUGMODE", "22003", "Valid debug mode values are 0,1,2,3"));
        errorTable.put(new Integer(-15087), new RSQLError(
                "eSQL_BADSCALE", "HY104", "Invalid DECIMAL scale. Must be >= 0 and <= prec"));
        // -15088 is the last 21000 entry in the SQL group. Its count problem is a subquery
        // returning more than one row.
        errorTable.put(new Integer(-15088), new RSQLError(
                "eSQL_TOOMANYROWS", "21000", "Subquery returns more than 1 row"));
        errorTable.put(new Integer(-15089), new RSQLError(
                "eSQL_AMBIGUOUSCOLREF", "42000",
                "Column with this name declared in more than one of the referenced tables"));
        errorTable.put(new Integer(-15090), new RSQLError(
                "eSQL_NOHIDDENCOLS", "42000",
                "Hidden columns not allowed in this context"));
        errorTable.put(new Integer(-15091), new RSQLError(
                "eSQL_ROWNUMBER", "42000",
                "ROWNUMBER() can only be used with a SELECT statement"));
        errorTable.put(new Integer(-15092), new RSQLError(
                "eSQL_LABELMISMATCH", "42000",
                "END label missing or doesn't match block label"));
        errorTable.put(new Integer(-15093), new RSQLError(
                "eSQL_UNDECLAREDVARREF", "42000",
                "Reference to undeclared variable"));
        errorTable.put(new Integer(-15094), new RSQLError(
                "eSQL_NOAGGINASGT", "42000",
                "Aggregate functions not allowed in assignment statement"));
        errorTable.put(new Integer(-15095), new RSQLError(
                "eSQL_PROCGLOBALREF", "42000",
                "Stored procedure references an undeclared global variable"));
        errorTable.put(new Integer(-15096), new RSQLError(
                "eSQL_NOVALGLOBAL", "42000",
                "No value assigned to the global variable"));
        errorTable.put(new Integer(-15097), new RSQLError(
                "eSQL_INARGASGT", "42000",
                "Assignment to input only argument or condition"));
        errorTable.put(new Integer(-15098), new RSQLError(
                "eSQL_OUTARGCALL", "42000", "Output argument must map to a variable"));
        errorTable.put(new Integer(-15099), new RSQLError(
                "eSQL_NOOERRCODE", "42000", "Sqlstate/error/condition code not defined"));
        // -15100 uses 20000, the only such code in the table.
        errorTable.put(new Integer(-15100), new RSQLError(
                "eSQL_CASENOTFOUND", "20000", "Case not found for CASE statement"));
        errorTable.put(new Integer(-15101), new RSQLError(
                "eSQL_OUTARGS", "42000",
                "INOUT/OUT arguments are not allowed in functions"));
        errorTable.put(new Integer(-15102), new RSQLError(
                "eSQL_INVRETURN", "42000",
                "RETURN statements are not allowed in procedures"));
        errorTable.put(new Integer(-15103), new RSQLError(
                "eSQL_RESULTSET", "42000",
                "Cursors/SELECTs that return result sets are not allowed in handlers, functions or triggers"));
        errorTable.put(new Integer(-15104), new RSQLError(
                "eSQL_RETURNTYPE", "2200G",
                "Data type of RETURN expression is not compatible with function"));
        errorTable.put(new Integer(-15105), new RSQLError(
                "eSQL_ALIASEDCOLSREQD", "42000",
                "All result column expressions must be aliased in DECLARE CURSOR's SELECT"));
        errorTable.put(new Integer(-15106), new RSQLError(
                "eSQL_CURNOTDECLARED", "42000", "Cursor not declared"));
        errorTable.put(new Integer(-15107), new RSQLError(
                "eSQL_USEINPROCONLY", "42000",
                "FOUND test can only be used in stored procedure/function"));
        errorTable.put(new Integer(-15108), new RSQLError(
                "eSQL_FETCHVARS", "OT000",
                "FETCH INTO variable list cursor column count mismatch"));
        errorTable.put(new Integer(-15109), new RSQLError(
                "eSQL_FETCHVARDATATYPE",
                "2200G",
                "FETCH INTO variable data type incompatible with corresponding result column type"));
        errorTable.put(new Integer(-15110), new RSQLError(
                "eSQL_NORESULTSETS",
                "42000",
                "WITH RETURN cursor not allowed with this procedure (DYNAMIC RESULT SETS = 0)"));
        errorTable.put(new Integer(-15111), new RSQLError(
                "eSQL_DUPVARREF", "42000", "Variable is already declared"));
        errorTable.put(new Integer(-15112), new RSQLError(
                "eSQL_NOTROWVAR", "42000",
                "Identifier is not a declared row variable or BEGIN label"));
        errorTable.put(new Integer(-15113), new RSQLError(
                "eSQL_ROWVARREF", "42000", "Illegal row variable reference"));
        errorTable.put(new Integer(-15114), new RSQLError(
                "eSQL_GLOBALVARREF", "42000", "Illegal global variable reference"));
        errorTable.put(new Integer(-15115), new RSQLError(
                "eSQL_NOTROWVARCOL", "42000",
                "Identifier is not a column of the specified row variable"));
        errorTable.put(new Integer(-15116), new RSQLError(
                "eSQL_NOTBLOCKVAR", "42000",
                "Identifier is not declared in specified block"));
        errorTable.put(new Integer(-15117), new RSQLError(
                "eSQL_TOOMANYROWVARS", "42000",
                "Only one row variable can be declared for a cursor"));
        errorTable.put(new Integer(-15118), new RSQLError(
                "eSQL_WRONGROWVAR", "42000",
                "Row variable is not declared for this cursor"));
        errorTable.put(new Integer(-15119), new RSQLError(
                "eSQL_LABELNOTFOUND", "42000",
                "Statement with specified label not found"));
        errorTable.put(new Integer(-15120), new RSQLError(
                "eSQL_FORCURSOR", "42000",
                "Statement not allowed on FOR cursor name"));
        errorTable.put(new Integer(-15121), new RSQLError(
                "eSQL_ARGREF", "42000",
                "Procedure/function argument not found"));
        errorTable.put(new Integer(-15122), new RSQLError(
                "eSQL_BADARGFORM", "42000",
                "Invalid procedure/function argument specification"));
        errorTable.put(new Integer(-15123), new RSQLError(
                "eSQL_PREPVAROUT", "42000",
                "PREPARE statement variable cannot be an OUT variable"));
        errorTable.put(new Integer(-15124), new RSQLError(
                "eSQL_PREPVARROW", "42000",
                "PREPARE statement variable cannot be a ROW variable"));
        errorTable.put(new Integer(-15125), new RSQLError(
                "eSQL_PREPVARTYPE", "42000",
                "PREPARE statement variable must be a CHAR type"));
        errorTable.put(new Integer(-15126), new RSQLError(
                "eSQL_BADINTOVARTYPE", "42000",
                "EXECUTE INTO variable type is not assignable"));
        errorTable.put(new Integer(-15127), new RSQLError(
                "eSQL_DUPPREPNAME", "42000", "Duplicate PREPARE statement name"));
        errorTable.put(new Integer(-15128), new RSQLError(
                "eSQL_PREPNOTFOUND", "42000", "PREPARE statement not found"));
        errorTable.put(new Integer(-15129), new RSQLError(
                "eSQL_PREPNOPARAMS", "42000",
                "Parameter markers are not allowed in PREPARE statement"));
        errorTable.put(new Integer(-15130), new RSQLError(
                "eSQL_PREPNOTSELECT", "42000",
                "PREPARE statement must be a SELECT for EXECUTE INTO"));
        errorTable.put(new Integer(-15131), new RSQLError(
                "eSQL_EXECNEEDSINTO", "42000",
                "EXECUTE must have INTO clause for a PREPARE of SELECT statement"));
        errorTable.put(new Integer(-15132), new RSQLError(
                "eSQL_PREPUNALLOWABLE", "42000",
                "Statement type not allowed in PREPARE"));
        errorTable.put(new Integer(-15133), new RSQLError(
                "eSQL_PREPNOCOLS", "0T000",
                "PREPARE SELECT number of result columns does not match EXECUTE INTO"));
        errorTable.put(new Integer(-15134), new RSQLError(
                "eSQL_NOTCONDITION", "42000",
                "Referenced variable is not a named condition"));
        errorTable.put(new Integer(-15135), new RSQLError(
                "eSQL_GENEXCEPTION", "42000",
                "Cannot mix general and specific conditions in one handler"));
        errorTable.put(new Integer(-15136), new RSQLError(
                "eSQL_DUPCONDITION", "42000",
                "Duplicate condition spec'd in same handler or other handler in same scope"));
        errorTable.put(new Integer(-15137), new RSQLError(
                "eSQL_UNDONOTATOMIC", "42000",
                "BEGIN must specify ATOMIC within an UNDO handler"));
        errorTable.put(new Integer(-15138), new RSQLError(
                "eSQL_HANDLERNOTFOUND", "45000",
                "Handler not found for condition"));
        errorTable.put(new Integer(-15139), new RSQLError(
                "eSQL_RESIGNAL", "0K000", "Resignal when handler not active"));
        errorTable.put(new Integer(-15140), new RSQLError(
                "eSQL_INVDIAGITEM", "42000",
                "Invalid diagnostics item info name"));
        errorTable.put(new Integer(-15141), new RSQLError(
                "eSQL_MSGTEXT", "42000", "MESSAGE_TEXT expected"));
        errorTable.put(new Integer(-15142), new RSQLError(
                "eSQL_NODIAGSINFO", "0Z000",
                "No diagnostics info is available"));
        errorTable.put(new Integer(-15143), new RSQLError(
                "eSQL_INVCONDNUM", "35000", "Invalid condition number"));
        errorTable.put(new Integer(-15144), new RSQLError(
                "eSQL_MAXDIAGSAREA", "0Z001",
                "Maximum number of stacked diagnostics areas exceeded"));
        errorTable.put(new Integer(-15145), new RSQLError(
                "eSQL_DIAGNOTSTACKED", "0Z002",
                "Stacked diagnostics accessed without active handler"));
        // -15146 and -15162 both use RX042 with the same wording pattern, one for procedures or
        // functions and one for triggers.
        errorTable.put(new Integer(-15146), new RSQLError(
                "eSQL_PROCEXISTS", "RX042",
                "Another stored procedure/function with same name has been created"));
        errorTable.put(new Integer(-15147), new RSQLError(
                "eSQL_TRMODE", "42000", "Transaction mode can be specified only once"));
        errorTable.put(new Integer(-15148), new RSQLError(
                "eSQL_BEGINTRANS", "42000",
                "BEGIN TRANSACTION can only be specified with first BEGIN"));
        errorTable.put(new Integer(-15149), new RSQLError("eSQL_ATOMIC",
                "42000", "Statement cannot be used in a BEGIN ATOMIC/TRANSACTION block"));
        // -15150 uses 2F002, next to 2F005 at -15026. Both concern stored functions.
        errorTable.put(new Integer(-15150), new RSQLError(
                "eSQL_MODIFIES", "2F002",
                "Read only stored proc/func contains modification statements"));
        errorTable.put(new Integer(-15151), new RSQLError("eSQL_SYSCAT",
                "42000", "Invalid operation on SYSTEM CATALOG"));
        // -15152 uses RX777, the only such code. Signalled conditions without a handler fall here,
        // while -15138 uses 45000.
        errorTable.put(new Integer(-15152), new RSQLError(
                "eSQL_SQLSTATESIGNAL", "RX777",
                "Unhandled signaled SQLSTATE condition"));
        errorTable.put(new Integer(-15153), new RSQLError(
                "eSQL_NOTDETERMINISTIC", "42000",
                "Simple CASE expression cannot call a non-deterministic function"));
        errorTable.put(new Integer(-15154), new RSQLError(
                "eSQL_LEAVEHANDLER", "42000",
                "LEAVE to a block outside of a condition handler is not allowed"));
        errorTable.put(new Integer(-15155), new RSQLError(
                "eSQL_ASGTEXPRCOUNT", "42000",
                "Number of variables in multiple SET assignment does not match number of expressions"));
        errorTable.put(new Integer(-15156), new RSQLError(
                "eSQL_NOTINFORLOOP", "42000",
                "COMMIT/ROLLBACK not allowed in FOR loop"));
        errorTable.put(new Integer(-15157), new RSQLError(
                "eSQL_DUPLICATELABEL", "42000",
                "Duplicate block or loop label"));
        errorTable.put(new Integer(-15158), new RSQLError(
                "eSQL_CALLFUNCTION", "42000",
                "Functions cannot be called using the CALL statement"));
        errorTable.put(new Integer(-15159), new RSQLError(
                "eSQL_TRIGDBMISMATCH", "42000",
                "Table's database name does not match trigger's"));
        errorTable.put(new Integer(-15160), new RSQLError(
                "eSQL_TRIGCOLLIST", "42000",
                "Column list can only be used with UPDATE triggers"));
        errorTable.put(new Integer(-15161), new RSQLError(
                "eSQL_BEGINATOMIC", "42000",
                "A compound trigger action must be BEGIN ATOMIC"));
        errorTable.put(new Integer(-15162), new RSQLError(
                "eSQL_TRIGEXISTS", "RX042",
                "Another trigger with same name has been created"));
        errorTable.put(new Integer(-15163), new RSQLError(
                "eSQL_WHENFCN", "42000",
                "Functions ref'd in WHEN clause cannot be MODIFIES SQL"));
        errorTable.put(new Integer(-15164), new RSQLError(
                "eSQL_NOTINTRIGGER", "42000",
                "Transactions cannot be used in a trigger"));
        // -15165 covers a missing trigger with 42000, while a missing procedure, -15021, uses
        // RX042.
        errorTable.put(new Integer(-15165), new RSQLError("eSQL_NOTRIG",
                "42000",
                "Trigger not found"));
        errorTable.put(new Integer(-15166), new RSQLError(
                "eSQL_NODIRECTORY", "RX044",
                "Local directory does not exist"));
        errorTable.put(new Integer(-15167), new RSQLError(
                "eSQL_NOINSERTVALS", "42000",
                "Syntax error where no columns are present after the keyword 'VALUES'"));
        errorTable.put(new Integer(-15168), new RSQLError(
                "eSQL_DEFINSERTVALS", "42000",
                "Syntax error where columns are present after 'DEFAULT VALUES'"));
        errorTable.put(new Integer(-15169), new RSQLError(
                "eSQL_INVARRAYTYPE", "22000",
                "Invalid array element value"));
        errorTable.put(new Integer(-15170), new RSQLError("eSQL_NOTARRAY",
                "42000",
                "Not an array value/column/variable"));
        errorTable.put(new Integer(-15171), new RSQLError(
                "eSQL_BADSUBSCRIPT", "42000",
                "Subscript value is out of range"));
        errorTable.put(new Integer(-15172), new RSQLError(
                "eSQL_INVARRAYOP", "42000", "Invalid array operation"));
        // -15173 uses HY000, the only such code in the table.
        errorTable.put(new Integer(-15173), new RSQLError(
                "eSQL_RECURSIVEPROC", "HY000",
                "Recursive stored procedures and triggers are not allowed"));
        // -15174 uses 0A000 like many DDL refusals. -15175 ends the SQL group, and its RX999 is
        // shared with -15000 and the -15006 fallback.
        errorTable.put(new Integer(-15174), new RSQLError("eSQL_TBD",
                "0A000", "Yet to be implemented feature"));
        errorTable.put(new Integer(-15175), new RSQLError("eSQL_SYSTEM",
                "RX999", "System error"));

// mirroring errors ---------------------------------------------------------------
        errorTable.put(new Integer(-16000), new RSQLError(
                "eMIR_SYNC_GENERROR", null, "Generic synchronous mirroring error"));
        // All three mirroring entries, -16000 to -16002, pass null.
        errorTable.put(new Integer(-16001), new RSQLError(
                "eMIR_SYNC_TIMEOUT", null, "Synchronous mirroring timeout"));
        errorTable.put(new Integer(-16002), new RSQLError(
                "eMIR_INVLOGFILE", null, "Invalid log file format"));

// RDBC specific error codes ---------------------------------------------------------------
        errorTable.put(new Integer(-17000), new RSQLError(
                "eRDBC_BADCTYPE", "HY004", "Invalid C data type"));
        // -17000 and -17001 share HY004 with -10087. The RDBC group spans -17000 to -17025, and
        // every entry in it has a code.
        errorTable.put(new Integer(-17001), new RSQLError(
                "eRDBC_BADSTYPE", "HY004", "Invalid SQL data type"));
        errorTable.put(new Integer(-17002), new RSQLError(
                "eRDBC_NOMEMORY", "HY013", "Driver out of memory"));
        errorTable.put(new Integer(-17003), new RSQLError(
                "eRDBC_TYPEATTR", "HY024", "Data type attribute violation"));
        errorTable.put(new Integer(-17004), new RSQLError(
                "eRDBC_NOTCAPABLE", "IM001", "Driver not capable"));
        errorTable.put(new Integer(-17005), new RSQLError(
                "eRDBC_DESCRANGE", "HY091", "Invalid descriptor field identifier"));
        // -17006 uses 07009 like -15004 and -15005.
        errorTable.put(new Integer(-17006), new RSQLError(
                "eRDBC_INVDESCIDX", "07009", "Invalid descriptor index"));
        errorTable.put(new Integer(-17007), new RSQLError(
                "eRDBC_NOTCURSOR", "07005", "Prepared statement is not a valid cursor"));
        errorTable.put(new Integer(-17008), new RSQLError(
                "eRDBC_INVIRDMOD", "HY016", "Cannot modify an implementation row descriptor"));
        // -17009 repeats the message of -12075 but uses 01S00, the only such code.
        errorTable.put(new Integer(-17009), new RSQLError(
                "eRDBC_INVOPENMODE", "01S00", "Invalid database open mode"));
        errorTable.put(new Integer(-17010), new RSQLError(
                "eRDBC_OPTIONRANGE", "HY092", "Invalid attribute/option identifier"));
        errorTable.put(new Integer(-17011), new RSQLError(
                "eRDBC_NOINDVAR", "22002", "Indicator variable required but not supplied"));
        // -17012 and -17013 share 01002, so unclosed connections and unfreed handles report one
        // code.
        errorTable.put(new Integer(-17012), new RSQLError(
                "eRDBC_CLOSEHDBC", "01002", "Connection not closed"));
        errorTable.put(new Integer(-17013), new RSQLError(
                "eRDBC_OPENHDBCS", "01002", "Must free all connection handles first"));
        errorTable.put(new Integer(-17014), new RSQLError(
                "eRDBC_AUTODESCR", "HY017", "Invalid use of implicit descriptor handle"));
        // -17015 shares HY024 with -17003, and -17025 shares HY092 with -17010.
        errorTable.put(new Integer(-17015), new RSQLError(
                "eRDBC_ATTRVALUE", "HY024", "Invalid attribute value"));
        errorTable.put(new Integer(-17016), new RSQLError(
                "eRDBC_FCNRANGE", "HY095", "Function type out of range"));
        errorTable.put(new Integer(-17017), new RSQLError(
                "eRDBC_INVOPNOW", "HY010", "Invalid operation at this time"));
        errorTable.put(new Integer(-17018), new RSQLError(
                "eRDBC_BADDESCINFO", "HY021", "Inconsistent descriptor information"));
        errorTable.put(new Integer(-17019), new RSQLError(
                "eRDBC_CONCATNULL", "HY020", "Attempt to concatenate a null value"));
        errorTable.put(new Integer(-17020), new RSQLError(
                "eRDBC_COLRANGE", "HY097", "Column type out of range"));
        errorTable.put(new Integer(-17021), new RSQLError(
                "eRDBC_SCOPERANGE", "HY098", "Scope out of range"));
        errorTable.put(new Integer(-17022), new RSQLError(
                "eRDBC_NULLRANGE", "HY099", "Nullable type out of range"));
        errorTable.put(new Integer(-17023), new RSQLError(
                "eRDBC_UNIQUERANGE", "HY100", "Uniqueness option type out of range"));
        errorTable.put(new Integer(-17024), new RSQLError(
                "eRDBC_ACCURANGE", "HY101", "Accuracy option type out of range"));
        // -17025 is the last RDBC key. A lookup for -17026 finds nothing and returns the -15006
        // fallback.
        errorTable.put(new Integer(-17025), new RSQLError(
                "eRDBC_OPTDEPRECATED", "HY092", "Deprecated attribute/option identifier"));

// TX specific errors -------------------------------------------------
        errorTable.put(new Integer(-18000), new RSQLError(
                "eTX_DISABLED", null, "HTTP listener is disabled"));
        // In the TX group from -18000 to -18009, only -18004 and -18005 carry a code, both 08S01.
        errorTable.put(new Integer(-18001), new RSQLError(
                "eTX_TRUNCATED", null, "Data retrieved had to be truncated"));
        errorTable.put(new Integer(-18002), new RSQLError("eTX_NETREAD",
                null, "Failure to read data from network"));
        errorTable.put(new Integer(-18003), new RSQLError("eTX_NETWRITE",
                null, "Failure to write data to network"));
        // getCannotConnectError returns this entry by the literal key -18004. Its 08S01 code also
        // appears at -18005, -15045 and -15046.
        errorTable.put(new Integer(-18004), new RSQLError("eTX_CONNECT",
                "08S01", "Failed to connect to server"));
        errorTable.put(new Integer(-18005), new RSQLError("eTX_HOSTNAME",
                "08S01", "Host name not found"));
        errorTable.put(new Integer(-18006), new RSQLError("eTX_ACCEPT",
                null, "TCP/IP accept failure"));
        errorTable.put(new Integer(-18007), new RSQLError("eTX_LISTEN",
                null, "TCP/IP listen failure"));
        errorTable.put(new Integer(-18008), new RSQLError(
                "eTX_NO_REMOTE", null, "Remote connections not allowed"));
        errorTable.put(new Integer(-18009), new RSQLError("eTX_GENERROR",
                null, "Generic TX error"));

// SYS specific errors -------------------------------------------------
        errorTable.put(new Integer(-20000), new RSQLError(
                "eSYS_BADERRCODE", "RX000", "Invalid rdm RETCODE value"));
        // -20000 and -20010 are the only SYS entries with codes, RX000 and RX998. -20001 to -20009
        // all pass null.
        errorTable.put(new Integer(-20001), new RSQLError(
                "eSYS_ERRACTIVE", null,
                "Error function call not allowed when another error is active"));
        errorTable.put(new Integer(-20002), new RSQLError(
                "eSYS_ERRCATCH", null,
                "Attempt to pop a catch off an empty catch stack"));
        errorTable.put(new Integer(-20003), new RSQLError("eSYS_DCHAIN",
                null, "Bad dchain"));
        errorTable.put(new Integer(-20004),
                new RSQLError("eSYS_BADTREE", null, "B-tree malformed"));
        errorTable.put(new Integer(-20005),
                new RSQLError("eSYS_BADHASH", null, "Hash malformed"));

        // -20006 covers an existing key value at the system level with null. The user-facing
        // duplicate errors -10013 and 10001 carry 40002 and 23000.
        errorTable.put(new Integer(-20006), new RSQLError(
                "eSYS_KEYEXIST", null, "Key value already exists"));
        errorTable.put(new Integer(-20007), new RSQLError(
                "eSYS_BADOPTKEY", null, "Calculating optkey index"));
        errorTable.put(new Integer(-20008), new RSQLError(
                "eSYS_BADFREE", null, "Attempt to free empty table"));
        errorTable.put(new Integer(-20009), new RSQLError("eSYS_ERROR",
                null, "Unexpected system error"));
        errorTable.put(new Integer(-20010), new RSQLError(
                "eSYS_NOSQLSTATE", "RX998", "Unexpected empty SQL state"));

// HTTP specific error codes ----------------------------------------------------------
        errorTable.put(new Integer(-21000), new RSQLError(
                "eHTTP_BADREQUEST", null, "Bad HTTP requst"));
        // All seven HTTP entries, -21000 to -21006, pass null.
        errorTable.put(new Integer(-21001), new RSQLError(
                "eHTTP_URITOOLONG", null, "URI too long"));
        errorTable.put(new Integer(-21002), new RSQLError(
                "eHTTP_ENTTOOLARGE", null, "Entity too large"));
        errorTable.put(new Integer(-21003), new RSQLError(
                "eHTTP_NOLENGTH", null, "No length was specified"));
        errorTable.put(new Integer(-21004), new RSQLError(
                "eHTTP_INVHANDLE", null, "Invalid HTTP handle"));
        errorTable.put(new Integer(-21005), new RSQLError(
                "eHTTP_INVURLARGFMT", null, "Invalid argument format in URL"));
        errorTable.put(new Integer(-21006), new RSQLError(
                "eHTTP_BADUSERID", null, "Invalid user id - not alphanumeric"));

// Quality assurance system errors ----------------------------------------------------
        errorTable.put(new Integer(-29000), new RSQLError(
                "eQA_ILLEGAL_TFS_COMBINATION", null,
                "Illegal combination of options for different tfs types"));
        // Every QA entry from -29000 to -29025 passes null. -29024 and -29025 are placeholders,
        // like positive 29000.
        errorTable.put(new Integer(-29001), new RSQLError(
                "eQA_TEST_TIMEOUT", null, "Test timed out"));
        errorTable.put(new Integer(-29002), new RSQLError(
                "eQA_ILLEGAL_FILENAME", null, "Illegal filename"));
        errorTable.put(new Integer(-29003), new RSQLError(
                "eQA_ILLEGAL_NAMESPACE", null, "Illegal namespace"));
        errorTable.put(new Integer(-29004), new RSQLError(
                "eQA_FEATURE_NOTIMPLEMENTED", null, "Feature have not been implemented"));
        errorTable.put(new Integer(-29005), new RSQLError(
                "eQA_ILLEGAL_USE_OF_STOP_WATCH", null, "Illegal use of stop watch"));
        errorTable.put(new Integer(-29006), new RSQLError(
                "eQA_HAS_FLOAT_REQUIRED", null, "Illegal use of floating point"));
        errorTable.put(new Integer(-29007), new RSQLError(
                "eQA_CASE_FAILED", null, "A test case failed"));
        errorTable.put(new Integer(-29008), new RSQLError(
                "eQA_NEED_DESCRIPTION", null, "A description is missing for a case"));
        errorTable.put(new Integer(-29009), new RSQLError(
                "eQA_HELP", null, "Help text returned"));
        errorTable.put(new Integer(-29010), new RSQLError(
                "eQA_MISSING_ARGUMENT", null, "Command line option is missing an argument"));
        errorTable.put(new Integer(-29011), new RSQLError(
                "eQA_NO_TESTS_SELECTED", null, "No tests was selected by the command line options given"));
        errorTable.put(new Integer(-29012), new RSQLError(
                "eQA_CASE_DESCRIBED", null, "T test case have been described"));
        errorTable.put(new Integer(-29013), new RSQLError(
                "eQA_LOG_BAD_READ", null, "Reading from test log failed"));
        errorTable.put(new Integer(-29014), new RSQLError(
                "eQA_LOG_BAD_WRITE", null, "Writing to test log failed"));
        errorTable.put(new Integer(-29015), new RSQLError(
                "eQA_LOG_OPEN", null, "Opening test log failed"));
        errorTable.put(new Integer(-29016), new RSQLError(
                "eQA_TFS_PROPERTY_CONFLICT", null, "TFS property have not been set"));
        errorTable.put(new Integer(-29017), new RSQLError(
                "eQA_TFS_PROPERTY_UNSET", null, "TFS property set inconsistently"));
        errorTable.put(new Integer(-29018), new RSQLError(
                "eQA_NO_GLOBAL_ENC", null, "There is no global encryption support for legacy"));
        errorTable.put(new Integer(-29019), new RSQLError(
                "eQA_FORK", null, "Failed to fork child process"));
        errorTable.put(new Integer(-29020), new RSQLError(
                "eQA_MMAP", null, "Failed to create shared memory"));
        errorTable.put(new Integer(-29021), new RSQLError(
                "eQA_KILL", null, "The QA Framework detected termination upon a signal while running a test in a child process"));
        errorTable.put(new Integer(-29022), new RSQLError(
                "eQA_CHILD_EXIT", null, "A forked child is done, now we need to cleanup and exit.  No summary output."));
        errorTable.put(new Integer(-29023), new RSQLError(
                "eQA_END_OF_LIST", null, "Used internally to end a list of error or status codes to the QA_S macro"));
        // -29024 and -29025 name placeholders in their messages, as 29000 does. They are stored
        // like any other entry, and getError returns them normally.
        errorTable.put(new Integer(-29024), new RSQLError(
                "eQA_RDBC_INVHANDLE", null, "A placeholder for 'SQL_INVALID_HANDLE'"));
        errorTable.put(new Integer(-29025), new RSQLError(
                "eQA_RDBC_ERROR", null, "A placeholder for 'SQL_ERROR'"));

// Embedded errors --------------------------------------------------
        errorTable.put(new Integer(-30000), new RSQLError(
                "eEMBED_FILE_NOT_FOUND", null, "File not found by the embedder"));
        // -30000 to -30003 all pass null. -30003 is the most negative key in the table, so any
        // code below it falls back to -15006 unless a caller-supplied object answers.
        errorTable.put(new Integer(-30001), new RSQLError(
                "eEMBED_UNKNOWN_COMMAND", null, "Command not supported by the embedder"));
        errorTable.put(new Integer(-30002), new RSQLError(
                "eEMBED_ILLEGAL_NAMESPACE", null, "Illegal namespace provided to the embedder"));
        errorTable.put(new Integer(-30003), new RSQLError(
                "eEMBED_CONTENT_MISMATCH", null, "Content doesn't match the embedded hash for the file"));
    }

    /**
     * Looks up by value and returns the stored object itself, or null when the code is absent; the
     * -15006 fallback is left to getError. It is synchronized on the class, so it excludes
     * addError while running, on top of Hashtable's own per-call locking.
     */
    private static synchronized RSQLError findError(int err) {
        return errorTable.get(new Integer(err));
    }

    /**
     * Stores or replaces the entry for err, since put replaces any existing value for an equal
     * key. Only the RSQL and RSQLStatement getError overloads call it, and only after findError
     * missed, so entries from the static block are never replaced through these paths.
     */
    private static synchronized void addError(int err, RSQLError error) {
        errorTable.put(new Integer(err), error);
    }

    /**
     * Returns the -10001 entry without a fallback. The key is set in the static block, and
     * addError only writes keys that were absent, so this lookup finds that entry.
     */
    protected static RSQLError getNotConnectedError() {
        return findError(-10001);
    }

    /**
     * The only public accessor here. It returns the -18004 entry, which is never replaced through
     * addError for the same reason as -10001.
     */
    public static RSQLError getCannotConnectError() {
        return findError(-18004);
    }

    /**
     * Consults only the table and never grows it. For example, getError(10002) returns the
     * sTIMEOUT entry, and getError(-42) finds nothing and returns the -15006 entry.
     */
    protected static RSQLError getError(int err) {
        RSQLError error = findError(err);
        if (error == null)
            error = findError(-15006);
        return error;
    }

    /**
     * Same lookup as getError(int), except that on a miss it asks rsql for a message and keeps any
     * reply. Messages kept this way are later returned by every overload, including getError(int).
     */
    protected static RSQLError getError(RSQL rsql, int err) throws RDMException {
        RSQLError error = findError(err);

        // findError and addError take the lock separately, so two threads that miss the same code
        // can both ask rsql and both store a reply; the later put wins. rsql is dereferenced only
        // on a miss, so a null rsql causes a NullPointerException only for an unknown code.
        if (error == null) {
            // An RDMException thrown by getErrorMsg leaves this method before anything is stored,
            // so the table stays unchanged and the exception reaches the caller.
            error = rsql.getErrorMsg(err);
            // A non-null reply is cached, so the next lookup of err skips rsql. A null reply is
            // not cached, so each later miss for that code asks rsql again before falling back to
            // -15006.
            if (error != null)
                addError(err, error);
            else
                error = findError(-15006);
        }
        return error;
    }

    /**
     * Mirrors the RSQL overload but asks the statement for the message. Both overloads share the
     * one table, so a message cached through a statement is also returned for the connection
     * overload.
     */
    protected static RSQLError getError(RSQLStatement rsqlStmt, int err) throws RDMException {
        RSQLError error = findError(err);

        // The statement is dereferenced only on a miss, so a null rsqlStmt with a known code still
        // returns an entry, while an unknown code throws a NullPointerException.
        if (error == null) {
            error = rsqlStmt.getErrorMsg(err);
            // A non-null reply is stored under err for all later callers. An RDMException from
            // getErrorMsg skips this step and propagates, and a null reply leads to the uncached
            // -15006 entry.
            if (error != null)
                addError(err, error);
            else
                error = findError(-15006);
        }
        return error;
    }
}
