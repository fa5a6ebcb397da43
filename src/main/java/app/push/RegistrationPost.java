/*
 * Holds the fields of one MMP registration, set through the constructor and read directly by
 * MmpRegistrationTask when it writes its XML by hand. The Simple XML annotations describe the same
 * data as an MmpRegToken element for that library's serializer.
 */
package app.push;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MmpRegToken")
@Default
public class RegistrationPost {

    /**
     * required = false lets a document without a token element still be read, leaving token null.
     */
    @Element(required = false)
    public String token;

    public String dm80Address;

    public String phoneNumber;

    public String userName;

    public boolean loggedIn;

    public String appVersion;


    @Override
    public String toString() {
        // The appVersion field appears under the label AppNameAndVersion here.
        return "MmpRegistrationPost{" +
                "Token='" + token + '\'' +
                ", Dm80Address='" + dm80Address + '\'' +
                ", PhoneNumber='" + phoneNumber + '\'' +
                ", UserName='" + userName + '\'' +
                ", LoggedIn=" + loggedIn +
                ", AppNameAndVersion='" + appVersion + '\'' +
                '}';
    }

    public RegistrationPost(String token,
                            String dm80Address,
                            String phoneNumber,
                            String userName,
                            boolean loggedIn,
                            String appVersion) {

        this.token = token;
        this.dm80Address = dm80Address;
        this.phoneNumber = phoneNumber;
        this.userName = userName;
        this.loggedIn = loggedIn;
        this.appVersion = appVersion;
    }
}
