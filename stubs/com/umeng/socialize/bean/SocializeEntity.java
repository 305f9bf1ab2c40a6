package com.umeng.socialize.bean;

/** Stand-in for the Umeng social SDK's share record (the SDK is not served). */
public class SocializeEntity {
}
