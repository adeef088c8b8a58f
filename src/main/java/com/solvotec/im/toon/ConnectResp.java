/*
 * Holds a server's connect reply: a code, a timeout and a list of integer content types. It is
 * serialized in the JCE tagged format under tags 0 to 2. Only code is required when reading, and
 * writeTo omits the list when it is null.
 */
package com.solvotec.im.toon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ConnectResp extends JceStruct {

	public int code = 0;

	public int server_timeout = 0;

	/**
	 * Null by default, so a fresh response writes only tags 0 and 1.
	 */
	public ArrayList<Integer> vforbidden_content_type = null;

	public String className() {
		return "Toon.ConnectResp";
	}

	public ConnectResp() {
		setCode(this.code);
		setServer_timeout(this.server_timeout);
		setVforbidden_content_type(this.vforbidden_content_type);
	}

	public ConnectResp(int code, int server_timeout,
			ArrayList<Integer> vforbidden_content_type) {
		setCode(code);
		setServer_timeout(server_timeout);
		setVforbidden_content_type(vforbidden_content_type);
	}

	public int getCode() {
		return this.code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getServer_timeout() {
		return this.server_timeout;
	}

	public void setServer_timeout(int server_timeout) {
		this.server_timeout = server_timeout;
	}

	public ArrayList<Integer> getVforbidden_content_type() {
		return this.vforbidden_content_type;
	}

	public void setVforbidden_content_type(
			ArrayList<Integer> vforbidden_content_type) {
		this.vforbidden_content_type = vforbidden_content_type;
	}

	/**
	 * Compares code, server_timeout and the list in that order with JceUtil.equals.
	 */
	public boolean equals(Object o) {
		ConnectResp t = (ConnectResp) o;
		return (JceUtil.equals(this.code, t.code))
				&& (JceUtil.equals(this.server_timeout, t.server_timeout))
				&& (JceUtil.equals(this.vforbidden_content_type,
						t.vforbidden_content_type));
	}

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
	 * Both ints are always written, and tag 2 appears only when the list is non-null.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.code, 0);
		_os.write(this.server_timeout, 1);
		if (null != this.vforbidden_content_type) {
			_os.write(this.vforbidden_content_type, 2);
		}
	}

	static int cache_code;
	/**
	 * Shared one-element template whose single Integer tells the reader to decode tag 2 as a list
	 * of ints.
	 */
	static ArrayList<Integer> cache_vforbidden_content_type;

	public void readFrom(JceInputStream _is) {
		// Tag 0 is read as required, so a reply without a code fails to decode, while a missing
		// timeout keeps its current value.
		setCode(_is.read(this.code, 0, true));
		setServer_timeout(_is.read(this.server_timeout, 1, false));
		// Built once on first decode and reused by every instance afterwards.
		if (cache_vforbidden_content_type == null) {
			cache_vforbidden_content_type = new ArrayList<Integer>();
			Integer _tmp_cache_vforbidden_content_type = Integer
					.valueOf(0);
			cache_vforbidden_content_type
					.add(_tmp_cache_vforbidden_content_type);
		}
		setVforbidden_content_type((ArrayList<Integer>) _is.read(
				cache_vforbidden_content_type, 2, false));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.code, "code");
		_ds.display(this.server_timeout, "server_timeout");
		_ds.display(this.vforbidden_content_type, "vforbidden_content_type");
	}
}
