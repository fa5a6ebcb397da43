package app.connection;

import io.realm.RealmObject;

/**
 * In-memory record whose interface getters and setters map straight onto the public fields.
 */
public class PersonRecord extends RealmObject {
  public String title;
  public String subtitle;
  public long timestamp;
  public String address;
  public String ssn;
  public int sectionIndex;
  public int position;

  public PersonRecord() {
    super();
    // Section and position start at -1, so an unassigned record can be told apart from index 0.
    W0(-1);
    i1(-1);
  }

  public String a() {
    return title;
  }

  public void b(String title) {
    this.title = title;
  }

  public String e0() {
    return subtitle;
  }

  public void D1(String subtitle) {
    this.subtitle = subtitle;
  }

  public String o0() {
    return address;
  }

  public void U(String address) {
    this.address = address;
  }

  public int f() {
    return sectionIndex;
  }

  public void W0(int sectionId) {
    this.sectionIndex = sectionId;
  }

  public long I() {
    // Always returns 0 and does not read timestamp; C0 is the getter that returns timestamp.
    return 0L;
  }

  public int g() {
    return position;
  }

  public void i1(int position) {
    this.position = position;
  }

  public String S0() {
    return ssn;
  }

  public void K1(String ssn) {
    this.ssn = ssn;
  }

  public long C0() {
    return timestamp;
  }

  public void N1(long timestamp) {
    this.timestamp = timestamp;
  }

}
