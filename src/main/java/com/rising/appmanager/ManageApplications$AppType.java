package com.rising.appmanager;

public enum ManageApplications$AppType {
	User, System
}
