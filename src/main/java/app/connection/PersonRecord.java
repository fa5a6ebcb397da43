/*
 * Plain data record whose fields are read and written through the s0/h1 accessor methods. Each
 * one-letter method either returns a field or stores its argument in it. There is one exception:
 * I() always returns 0, and the stored timestamp is reached only through C0 and N1.
 */
package app.connection;

import app.actiondata.h1;
import app.actiondata.s0;

public class PersonRecord extends s0 implements h1{
  public String title;
  public String subtitle;
  public long timestamp;
  public String address;
  public String ssn;
  public int sectionIndex;
  public int position;

  /**
   * Through their setters, sectionIndex and position start at -1 instead of Java's default 0.
   */
  public PersonRecord() {
    super();
    W0(-1);
    i1(-1);
  }

  @Override
  public String a() {
    return title;
  }

  @Override
  public void b(String title) {
    this.title = title;
  }

  @Override
  public String e0() {
    return subtitle;
  }

  @Override
  public void D1(String subtitle) {
    this.subtitle = subtitle;
  }

  @Override
  public String o0() {
    return address;
  }

  @Override
  public void U(String address) {
    this.address = address;
  }

  @Override
  public int f() {
    return sectionIndex;
  }

  @Override
  public void W0(int sectionId) {
    this.sectionIndex = sectionId;
  }

  @Override
  public long I() {
    return 0L;
  }

  @Override
  public int g() {
    return position;
  }

  @Override
  public void i1(int position) {
    this.position = position;
  }

  @Override
  public String S0() {
    return ssn;
  }

  @Override
  public void K1(String ssn) {
    this.ssn = ssn;
  }

  @Override
  public long C0() {
    return timestamp;
  }

  @Override
  public void N1(long timestamp) {
    this.timestamp = timestamp;
  }

}
