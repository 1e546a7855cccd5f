/*
 * Declares the abstract base that each data source connection state extends: every concrete state
 * supplies connect, disconnect and a description. The checked exceptions declared here bound what
 * those operations may throw, such as IsConnectedException from connect and NotConnectedException
 * from disconnect.
 */
package at.dravovio.vis.dacc.proxy.m1;

import at.dravovio.vis.dacc.AuthenticationException;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.IDataSourceState;
import at.dravovio.vis.dacc.InvalidAddressException;
import at.dravovio.vis.dacc.InvalidProtocolException;
import at.dravovio.vis.dacc.IsConnectedException;
import at.dravovio.vis.dacc.NotConnectedException;

import java.io.IOException;

abstract class AbstractDataSourceState
implements IDataSourceState
{

	public abstract void connect() 
	throws
		IsConnectedException, 
		InvalidProtocolException,
		InvalidAddressException, 
		IOException, 
		CommunicationException, 
		AuthenticationException;
	
	public abstract void disconnect() 
	throws
		NotConnectedException,
		IOException, 
		CommunicationException;

	public abstract String getDescription();
	
}
