/*
 * Holds the details of one completed appointment: patient phone and name, doctor, order, hospital,
 * disease, patient notes, department and a list of image strings. All fields are private, each
 * with a setter and a getter. The img list is stored and returned by reference, so changes made
 * through the returned list show up in the bean.
 */
package com.torletix.mygooddoctor.header.pojo;

import java.util.List;

public class YuyueCompleteBean {

    private String patientphone;
    private String doctorname;
    private String name;
    private String order;
    private String hospital;
    private String disease;
    private String patientdetail;
    private String department;
    /**
     * Each element is one image string; the list is null until setImg is called.
     */
    private List<String> img;

    public void setPatientphone(String patientphone) {
        this.patientphone = patientphone;
    }

    public String getPatientphone() {
        return patientphone;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOrder() {
        return order;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getHospital() {
        return hospital;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getDisease() {
        return disease;
    }

    public void setPatientdetail(String patientdetail) {
        this.patientdetail = patientdetail;
    }

    public String getPatientdetail() {
        return patientdetail;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDepartment() {
        return department;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public List<String> getImg() {
        return img;
    }

    @Override
    public String toString() {
        // Prints every field, including the phone number and patient notes, so any log of this
        // output carries the patient's personal details. A null field appears as the text null,
        // and the image list is printed with List.toString.
        return "YuyueCompleteBean{" +
                "patientphone='" + patientphone + '\'' +
                ", doctorname='" + doctorname + '\'' +
                ", name='" + name + '\'' +
                ", order='" + order + '\'' +
                ", hospital='" + hospital + '\'' +
                ", disease='" + disease + '\'' +
                ", patientdetail='" + patientdetail + '\'' +
                ", department='" + department + '\'' +
                ", img=" + img +
                '}';
    }
}
