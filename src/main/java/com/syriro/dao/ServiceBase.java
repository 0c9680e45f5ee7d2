/*
 * Holds process-wide server endpoints as static fields that every DAO reads when it is built,
 * together with the shared connect and read timeouts. The constructor and the setters overwrite
 * those statics, so creating or calling any instance changes the servers used by all DAOs
 * constructed afterwards. The region code given to the constructor picks the login and namespace
 * hosts, and setServiceURL later picks the data and trip hosts.
 */
package com.syriro.dao;

public class ServiceBase {
	/**
	 * Timeout values, 20000 each; they are public constants for other classes to read.
	 */
	public static final int CONNECT_TIME_OUT = 20000;
	public static final int READ_TIME_OUT    = 20000;
	public static String ServiceDomainName  = "app1.tracking.example";
	public static String ServiceNameSpace   = "http://203.0.113.28/";
	public static String LoginServiceURL    = "http://www.tracking.example/WebService/";
	public static String AdvertiseServiceURL= "http://203.0.113.14:8088/WebService/";
	public static String ServiceURL         = "http://app1.tracking.example/webservice/";
	public static String ServicetripURL     = "http://app1.tracking.example/trip/";


	/**
	 * A code outside the five listed leaves every static unchanged, and a null userID throws from
	 * equals. For example, "US" replaces all three of namespace, login and data URLs, while "TW"
	 * leaves ServiceURL as it was.
	 */
	public ServiceBase(String userID){

		if(userID.equals("TW")){
			ServiceNameSpace    = "http://203.0.113.28/";
			LoginServiceURL     = "http://www.tracking.example/WebService/";
		}else if(userID.equals("US") || userID.equals("UK")){
			ServiceNameSpace    = "http://203.0.113.92/";
			LoginServiceURL     = "http://global.tracking.example/WebService/";
			ServiceURL         = "http://global.tracking.example/WebService/";
		}else if(userID.equals("+2")){
			ServiceNameSpace    = "http://203.0.113.87:8088/";
			LoginServiceURL     = "http://203.0.113.87:8088/WebService/";
			ServiceURL         = "http://203.0.113.87:8088/WebService/";
		}else if(userID.equals("+7")){
			ServiceNameSpace    = "http://203.0.113.20:8088/";
			LoginServiceURL     = "http://203.0.113.20:8088/WebService/";
			ServiceURL         = "http://203.0.113.20:8088/WebService/";
		}else if(userID.equals("+9")){
			ServiceNameSpace    = "http://203.0.113.94:8088/";
			LoginServiceURL     = "http://203.0.113.94:8088/WebService/";
			ServiceURL         = "http://203.0.113.94:8088/WebService/";
		}
	}

	/**
	 * para 1 or 2 selects a fixed host and ignores domainName. Any other value builds both URLs
	 * from domainName, and compno is not used.
	 */
	public void setServiceURL(String domainName,String compno,int para){
		if(para == 1){
			ServiceURL    		= "http://203.0.113.25/webservice/";
			ServicetripURL      = "http://203.0.113.25/trip/";
		}else if(para == 2){
			ServiceURL    		= "http://203.0.113.26/webservice/";
			ServicetripURL      = "http://203.0.113.26/trip/";
		}else{
			ServiceURL    		= "http://"+domainName+"/webservice/";
			if(domainName.equals("global.tracking.example")){
				ServicetripURL = "http://"+domainName+":70/trip/";
			}else{
				ServicetripURL = "http://"+domainName+"/trip/";
			}
		}
	}

	public void setServiceDomainName(String domainName){
		ServiceDomainName = domainName;
	}

	public void setServiceDomainName(String domainName,int para){
		if(para == 1){
			ServiceDomainName = "http://203.0.113.25";
		}else if(para == 2){
			ServiceDomainName = "http://203.0.113.26";
		}else{
			ServiceDomainName = domainName;
		}
	}
}
