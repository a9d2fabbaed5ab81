package com.evnotro.rdm.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.logging.Logger;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * Implementation of a PooledConnection
 */
public class RDMPooledConnection implements PooledConnection {

	private LinkedList<ConnectionEventListener> connListeners;
	private LinkedList<StatementEventListener> stmtListeners;
	private Connection con;
	private RDMLogicalConnection lcon;
	private Logger logger = Logger.getLogger("com.evnotro.rdm.jdbc.API");
	/**
	 * Event kinds accepted by connNotify. Any other value notifies no one.
	 */
	public static final int CLOSED = 0;


	public static final int ERROR_OCCURRED = 1;

	private static final String className = "RDMPooledConnection";

	/**
	 * RDMPooledConnection constructor given a Connection 
	 * @param conn Rdm connection object
	 */
	public RDMPooledConnection(Connection conn) {
		lcon = null;
		con = conn;
		connListeners = new LinkedList<ConnectionEventListener>();
		stmtListeners = new LinkedList<StatementEventListener>();
	} // RDMPooledConnection

	public Connection getConnection() throws SQLException {
		String methodName = "getConnection"; 
		logger.entering(className, methodName);
		
		// Failures here are reported to connection listeners, then thrown.
		if (con == null) {
			SQLException e = new SQLException("invalid connection");
			connNotify(ERROR_OCCURRED,e);
			throw e;
		}
		else {
			try {
				// close any previous logical connection
				if (lcon != null) {
					lcon.close();
					lcon = null;
				}
				lcon = new RDMLogicalConnection(this, con);
			}
			catch (SQLException e) {
				connNotify(ERROR_OCCURRED,e);
				throw e;
			}
		}
		logger.exiting(className, methodName,lcon);
		return (lcon);
	}// getConnection()

	public void close() throws SQLException {
		String methodName = "close"; 
		logger.entering(className, methodName);
		// Nulling the lists makes later listener add and remove calls no-ops and silences
		// connNotify. A second call finds con null and closes nothing.
		if (con != null) con.close();
		con = null;
		connListeners = null;
		stmtListeners = null;
		logger.exiting(className, methodName);
	}

	public void addConnectionEventListener(ConnectionEventListener listener) {
		String methodName = "addConnectionEventListener"; 
		logger.entering(className, methodName,listener);
		
		if (connListeners != null) {
			// Guards against a concurrent connNotify iterating the same list.
			synchronized (connListeners) {
				connListeners.add(listener);
			}
		}
		logger.exiting(className, methodName);
	
	}

	public void removeConnectionEventListener(ConnectionEventListener listener) {
		String methodName = "removeConnectionEventListener"; 
		logger.entering(className, methodName,listener);
		
		if (connListeners != null) {
			synchronized (connListeners) {
				connListeners.remove(listener);
			}
		}
		logger.exiting(className, methodName);
	
	}

    public void addStatementEventListener(StatementEventListener listener) {
        String methodName = "addStatementEventListener";
        logger.entering(className, methodName, listener);

        if (stmtListeners != null) {
            synchronized (stmtListeners) {
                stmtListeners.add(listener);
            }
        }
        logger.exiting(className, methodName);
    } //addStatementEventListener

    public void removeStatementEventListener(StatementEventListener listener) {
        String methodName = "removeStatementEventListener";
        logger.entering(className, methodName, listener);

        if (stmtListeners != null) {
            synchronized (stmtListeners) {
                stmtListeners.remove(listener);
            }
        }
        logger.exiting(className, methodName);
    }

	
	/*----------------------------------------------------*
	 *  Event Notifier Methods
	 *----------------------------------------------------*/
	
	/**
	 * Notify all the connection listeners there are events to propagate
	 * @param type Type of the event: CLOSED or ERROR_OCCURRED
	 * @param e SQLException if the event is caused by an error
	 */
	protected void connNotify(int type, SQLException e) {
		
		if (connListeners == null) {
			return;
		}

		// Callbacks run while this lock is held and the list is iterated, so a listener must not
		// add or remove connection listeners from inside its callback.
		synchronized (connListeners) {
			ListIterator<ConnectionEventListener> iter = connListeners.listIterator(0);
			// One event object is shared by all listeners. It carries the exception, or null for a
			// close.
			ConnectionEvent event = new ConnectionEvent(this, e);
			ConnectionEventListener listener;

			while (iter.hasNext()) {
				listener = iter.next();
				if (type == CLOSED) {
					listener.connectionClosed(event);
				}
				else
					if (type == ERROR_OCCURRED) {
						listener.connectionErrorOccurred(event);
					}
			}
		}
	}
	
}
