/*
 * Process-wide holder of core state. initialize creates default network settings, a users storage
 * whose session id is the current time in milliseconds, and the device udid kept across launches.
 * Every field stays null until then, and setNetworkStorage replaces the settings whole.
 */
package com.eltenix.core.logic;

import android.content.Context;

import com.eltenix.core.utils.DeviceUtils;

import identity.DeviceIdProvider;

/**
 * The start of the core part.
 */
public final class SDKClient
{
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static final SDKClient instance = new SDKClient();

	private NetworkStorage networkStorage;
	private UsersStorages usersStorages;
	private String userUdid;

	public static SDKClient getInstance()
	{
		return instance;
	}

	public void initialize(Context context)
	{
		networkStorage = new NetworkStorage();
		// Every initialize call takes a fresh clock reading, so calling it again starts a new
		// session id.
		usersStorages = new UsersStorages(DeviceUtils.getCurrentUnixTimeInMillis());
		userUdid = DeviceIdProvider.getUdid(context);
	}

	/**
	 * @return null before initialize
	 */
	public NetworkStorage getNetworkStorage()
	{
		return networkStorage;
	}

	/**
	 * Takes the network storage that configuration brings.
	 */
	public void setNetworkStorage(NetworkStorage networkStorage)
	{
		this.networkStorage = networkStorage;
	}

	public UsersStorages getUsersStorages()
	{
		return usersStorages;
	}

	public String getUserUdid()
	{
		return userUdid;
	}
}
