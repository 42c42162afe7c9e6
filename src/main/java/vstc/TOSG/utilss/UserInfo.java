/*
 * Holds one user's profile as six independent strings: nickname, bound phone, email, other bound
 * account, avatar URL and third-party account type. Each setter stores its argument as given, with
 * no checks. The class implements Serializable so an instance can be written out and read back as
 * a unit.
 */
package vstc.TOSG.utilss;

import java.io.Serializable;

public class UserInfo implements Serializable{

	private String nickName;	//	昵称

	private String bindTel;		//	绑定的手机号码

	private String email;		//	绑定的邮箱地址
	
	private String binding;	//	其他绑定的账号
	
	private String avatar;		//	头像URL地址
	
	private String thirdAccount;	//	第三方账户类型

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getBindTel() {
		return bindTel;
	}

	public void setBindTel(String bindTel) {
		this.bindTel = bindTel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBinding() {
		return binding;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getThirdAccount() {
		return thirdAccount;
	}

	public void setThirdAccount(String thirdAccount) {
		this.thirdAccount = thirdAccount;
	}

	@Override
	public String toString() {
		// Builds a one-line dump of all six fields in declaration order; through string
		// concatenation, any unset field prints as the text null.
		return "UserInfo[nickName=" + nickName + ",bindTel=" + bindTel + ",email=" + email + ",binding=" + binding + ",avatar="
				+ avatar + ",thirdAccount=" + thirdAccount + "]";
	}

}
