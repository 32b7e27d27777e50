/*
 * Wraps one list of Addr values, which is stored and returned by reference and printed through the
 * list's own toString.
 */
package com.pelsaza.Entity;

import java.util.List;

public class SpaceAddr {

	@Override
	public String toString() {
		return "SpaceAddr{" +
				"success=" + success +
				'}';
	}

	private List<Addr> success;

	public void setSuccess(List<Addr> success) {
		this.success = success;
	}

	public List<Addr> getSuccess() {
		return success;
	}
}
