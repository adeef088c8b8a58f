/*
 * Carries a client's connect request, with identity, credentials, device and version fields, and
 * serializes it in the JCE tagged format under tags 0 to 10. writeTo and readFrom use matching
 * tags. Tags 0 and 1 (client_id, user_name) are the only required ones on read, and the only
 * strings writeTo emits without a null check. The other fields are optional on the wire, and
 * numeric reads keep the current value when their tag is missing. equals, clone and display follow
 * the same field-by-field pattern.
 */
package com.solvotec.im.toon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ConnectReq extends JceStruct {

	public String client_id = "";
	public String user_name = "";
	public String password = "";
	public int device_type = 0;
	public String deviceToken = "";
	public String deviceId = "";
	/**
	 * Unlike the other ints, which default to 0, app_type and toon_type start at 100, and readFrom
	 * keeps that value when tag 6 or 8 is absent.
	 */
	public int app_type = 100;
	public String version = "";
	public int toon_type = 100;
	public int protocol_version = 0;
	public int push_service_type = 0;

	public String className() {
		return "Toon.ConnectReq";
	}

	/**
	 * Each field is passed back to its own setter, so a new instance holds the declared defaults.
	 */
	public ConnectReq() {
		setClient_id(this.client_id);
		setUser_name(this.user_name);
		setPassword(this.password);
		setDevice_type(this.device_type);
		setDeviceToken(this.deviceToken);
		setDeviceId(this.deviceId);
		setApp_type(this.app_type);
		setVersion(this.version);
		setToon_type(this.toon_type);
		setProtocol_version(this.protocol_version);
		setPush_service_type(this.push_service_type);
	}

	/**
	 * Values are stored unchanged, with no range or null checks. Strings set to null here are
	 * skipped by writeTo, except client_id and user_name.
	 */
	public ConnectReq(String client_id, String user_name, String password,
			int device_type, String deviceToken, String deviceId, int app_type,
			String version, int toon_type, int protocol_version,
			int push_service_type) {
		setClient_id(client_id);
		setUser_name(user_name);
		setPassword(password);
		setDevice_type(device_type);
		setDeviceToken(deviceToken);
		setDeviceId(deviceId);
		setApp_type(app_type);
		setVersion(version);
		setToon_type(toon_type);
		setProtocol_version(protocol_version);
		setPush_service_type(push_service_type);
	}

	public String getClient_id() {
		return this.client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public String getUser_name() {
		return this.user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getDevice_type() {
		return this.device_type;
	}

	public void setDevice_type(int device_type) {
		this.device_type = device_type;
	}

	public String getDeviceToken() {
		return this.deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getDeviceId() {
		return this.deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getApp_type() {
		return this.app_type;
	}

	public void setApp_type(int app_type) {
		this.app_type = app_type;
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getToon_type() {
		return this.toon_type;
	}

	public void setToon_type(int toon_type) {
		this.toon_type = toon_type;
	}

	public int getProtocol_version() {
		return this.protocol_version;
	}

	public void setProtocol_version(int protocol_version) {
		this.protocol_version = protocol_version;
	}

	public int getPush_service_type() {
		return this.push_service_type;
	}

	public void setPush_service_type(int push_service_type) {
		this.push_service_type = push_service_type;
	}

	/**
	 * Compares all eleven fields with JceUtil.equals in declaration order and returns false at the
	 * first mismatch.
	 */
	public boolean equals(Object o) {
		ConnectReq t = (ConnectReq) o;
		return (JceUtil.equals(this.client_id, t.client_id))
				&& (JceUtil.equals(this.user_name, t.user_name))
				&& (JceUtil.equals(this.password, t.password))
				&& (JceUtil.equals(this.device_type, t.device_type))
				&& (JceUtil.equals(this.deviceToken, t.deviceToken))
				&& (JceUtil.equals(this.deviceId, t.deviceId))
				&& (JceUtil.equals(this.app_type, t.app_type))
				&& (JceUtil.equals(this.version, t.version))
				&& (JceUtil.equals(this.toon_type, t.toon_type))
				&& (JceUtil.equals(this.protocol_version, t.protocol_version))
				&& (JceUtil.equals(this.push_service_type, t.push_service_type));
	}

	/**
	 * If the superclass throws CloneNotSupportedException, an AssertionError is raised when
	 * assertions are enabled, and otherwise null is returned.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert (false);
		}
		return o;
	}

	/**
	 * Tags must stay in step with readFrom. Optional strings that are null are omitted, while
	 * every int is always written.
	 */
	public void writeTo(JceOutputStream _os) {
		// client_id and user_name are written unconditionally, so they must be non-null before
		// this call.
		_os.write(this.client_id, 0);
		_os.write(this.user_name, 1);
		if (null != this.password) {
			_os.write(this.password, 2);
		}
		_os.write(this.device_type, 3);
		if (null != this.deviceToken) {
			_os.write(this.deviceToken, 4);
		}
		if (null != this.deviceId) {
			_os.write(this.deviceId, 5);
		}
		_os.write(this.app_type, 6);
		if (null != this.version) {
			_os.write(this.version, 7);
		}
		_os.write(this.toon_type, 8);
		_os.write(this.protocol_version, 9);
		_os.write(this.push_service_type, 10);
	}

	/**
	 * Tags 0 and 1 are read as required (true), so a stream missing either one fails to decode.
	 * All later tags are optional.
	 */
	public void readFrom(JceInputStream _is) {
		setClient_id(_is.readString(0, true));
		setUser_name(_is.readString(1, true));
		setPassword(_is.readString(2, false));
		setDevice_type(_is.read(this.device_type, 3, false));
		setDeviceToken(_is.readString(4, false));
		setDeviceId(_is.readString(5, false));
		// Example: decoding into a fresh instance a stream that has no tag 6 leaves app_type at
		// 100, because the current value is passed as the fallback.
		setApp_type(_is.read(this.app_type, 6, false));
		setVersion(_is.readString(7, false));
		setToon_type(_is.read(this.toon_type, 8, false));
		setProtocol_version(_is.read(this.protocol_version, 9, false));
		setPush_service_type(_is.read(this.push_service_type, 10, false));
	}

	/**
	 * Writes each field with its name at the given indent level, in tag order, into the caller's
	 * builder.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.client_id, "client_id");
		_ds.display(this.user_name, "user_name");
		_ds.display(this.password, "password");
		_ds.display(this.device_type, "device_type");
		_ds.display(this.deviceToken, "deviceToken");
		_ds.display(this.deviceId, "deviceId");
		_ds.display(this.app_type, "app_type");
		_ds.display(this.version, "version");
		_ds.display(this.toon_type, "toon_type");
		_ds.display(this.protocol_version, "protocol_version");
		_ds.display(this.push_service_type, "push_service_type");
	}
}
