/*
 * Wraps per-user storage; its DataStorage carries only the session id fixed at construction, which
 * SDKClient takes from the clock in initialize.
 */
package com.eltenix.core.logic;

public class UsersStorages
{
	private final DataStorage dataStorage;

	public UsersStorages(long sessionId)
	{
		dataStorage = new DataStorage(sessionId);
	}

	public DataStorage getDataStorage()
	{
		return dataStorage;
	}

	public static class DataStorage
	{
		private final long sessionId;

		public DataStorage(long sessionId)
		{
			this.sessionId = sessionId;
		}

		public long getSessionId()
		{
			return sessionId;
		}
	}
}
