/*
 * Carries one search result as text: an id, a name, a department name and that department's id.
 * Plain getters and setters check nothing, so any field may be null or empty.
 */
package com.torletix.mygooddoctor.header.pojo;

public class SouSuoTop_bean {
    private String id;
    private String name;
    private String department;
    /**
     * Id of the department named in department. The field and its accessors share this spelling,
     * so renaming one without the others changes the bean's property name.
     */
    private String departmnenid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDepartmnenid() {
        return departmnenid;
    }

    public void setDepartmnenid(String departmnenid) {
        this.departmnenid = departmnenid;
    }
}
