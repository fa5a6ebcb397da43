/*
 * Holds one public, mutable phone number string, set only by the constructor.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.phone;

public class RegisterPhoneSentData {
    public String phoneNumber;

    public RegisterPhoneSentData(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
