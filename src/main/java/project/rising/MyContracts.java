package project.rising;

/**
 * One contact (name and phone) of the person picker, sorted by MyComparator.
 */
public class MyContracts {
	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
