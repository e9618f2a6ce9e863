package com.garvarex.teacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * The teacher profile, parsed with fastjson from the "obj" of the register and detail replies, and
 * kept in SharePreferenceUtil with Java serialization, so it and its nested bean are Serializable.
 * Every field has a setter because fastjson fills the bean through them.
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String phone;
    private String photoUrl;
    private String payUrl;
    private String alipayAccount;
    private String facultyName;
    private String formState;
    private String facultyState;
    private String facultyType;
    private String birthday;
    private String residencePlace;
    private String facultyPermanentAddress;
    private String qq;
    private String emergencyContact;
    private String emergencyContactPhone;
    private String refereesName;
    private String registrationWay;
    private String schoolQualifications;
    private String professional;
    private String college;
    private String collegeName;
    private String grade;
    private String gradeName;
    private String schoolYear;
    private String schoolYearName;
    private String middleSchool;
    private String middleGrade;
    private String facultyCampus;
    private String facultyCertificate;
    private String university;
    private String universityMajor;
    private String universityMaster;
    private String masterMaijor;
    private String universityDoctor;
    private String doctorMaijor;
    private String takingExperience;
    private String kudos;
    private String selfAppraise;
    private String experience;
    private String remark;
    private String spareTime;
    private String facultySelfClass;
    private Integer sex;
    private int facultyAgreement;
    private List<SelfClassListBean> selfClassList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getFacultyName() {
        return facultyName;
    }

    public void setFacultyName(String facultyName) {
        this.facultyName = facultyName;
    }

    public String getFormState() {
        return formState;
    }

    public void setFormState(String formState) {
        this.formState = formState;
    }

    public String getFacultyState() {
        return facultyState;
    }

    public void setFacultyState(String facultyState) {
        this.facultyState = facultyState;
    }

    public String getFacultyType() {
        return facultyType;
    }

    public void setFacultyType(String facultyType) {
        this.facultyType = facultyType;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getResidencePlace() {
        return residencePlace;
    }

    public void setResidencePlace(String residencePlace) {
        this.residencePlace = residencePlace;
    }

    public String getFacultyPermanentAddress() {
        return facultyPermanentAddress;
    }

    public void setFacultyPermanentAddress(String facultyPermanentAddress) {
        this.facultyPermanentAddress = facultyPermanentAddress;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public String getEmergencyContactPhone() {
        return emergencyContactPhone;
    }

    public void setEmergencyContactPhone(String emergencyContactPhone) {
        this.emergencyContactPhone = emergencyContactPhone;
    }

    public String getRefereesName() {
        return refereesName;
    }

    public void setRefereesName(String refereesName) {
        this.refereesName = refereesName;
    }

    public String getRegistrationWay() {
        return registrationWay;
    }

    public void setRegistrationWay(String registrationWay) {
        this.registrationWay = registrationWay;
    }

    public String getSchoolQualifications() {
        return schoolQualifications;
    }

    public void setSchoolQualifications(String schoolQualifications) {
        this.schoolQualifications = schoolQualifications;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getSchoolYear() {
        return schoolYear;
    }

    public void setSchoolYear(String schoolYear) {
        this.schoolYear = schoolYear;
    }

    public String getSchoolYearName() {
        return schoolYearName;
    }

    public void setSchoolYearName(String schoolYearName) {
        this.schoolYearName = schoolYearName;
    }

    public String getMiddleSchool() {
        return middleSchool;
    }

    public void setMiddleSchool(String middleSchool) {
        this.middleSchool = middleSchool;
    }

    public String getMiddleGrade() {
        return middleGrade;
    }

    public void setMiddleGrade(String middleGrade) {
        this.middleGrade = middleGrade;
    }

    public String getFacultyCampus() {
        return facultyCampus;
    }

    public void setFacultyCampus(String facultyCampus) {
        this.facultyCampus = facultyCampus;
    }

    public String getFacultyCertificate() {
        return facultyCertificate;
    }

    public void setFacultyCertificate(String facultyCertificate) {
        this.facultyCertificate = facultyCertificate;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getUniversityMajor() {
        return universityMajor;
    }

    public void setUniversityMajor(String universityMajor) {
        this.universityMajor = universityMajor;
    }

    public String getUniversityMaster() {
        return universityMaster;
    }

    public void setUniversityMaster(String universityMaster) {
        this.universityMaster = universityMaster;
    }

    public String getMasterMaijor() {
        return masterMaijor;
    }

    public void setMasterMaijor(String masterMaijor) {
        this.masterMaijor = masterMaijor;
    }

    public String getUniversityDoctor() {
        return universityDoctor;
    }

    public void setUniversityDoctor(String universityDoctor) {
        this.universityDoctor = universityDoctor;
    }

    public String getDoctorMaijor() {
        return doctorMaijor;
    }

    public void setDoctorMaijor(String doctorMaijor) {
        this.doctorMaijor = doctorMaijor;
    }

    public String getTakingExperience() {
        return takingExperience;
    }

    public void setTakingExperience(String takingExperience) {
        this.takingExperience = takingExperience;
    }

    public String getKudos() {
        return kudos;
    }

    public void setKudos(String kudos) {
        this.kudos = kudos;
    }

    public String getSelfAppraise() {
        return selfAppraise;
    }

    public void setSelfAppraise(String selfAppraise) {
        this.selfAppraise = selfAppraise;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSpareTime() {
        return spareTime;
    }

    public void setSpareTime(String spareTime) {
        this.spareTime = spareTime;
    }

    public String getFacultySelfClass() {
        return facultySelfClass;
    }

    public void setFacultySelfClass(String facultySelfClass) {
        this.facultySelfClass = facultySelfClass;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public int getFacultyAgreement() {
        return facultyAgreement;
    }

    public void setFacultyAgreement(int facultyAgreement) {
        this.facultyAgreement = facultyAgreement;
    }

    public List<SelfClassListBean> getSelfClassList() {
        return selfClassList;
    }

    public void setSelfClassList(List<SelfClassListBean> selfClassList) {
        this.selfClassList = selfClassList;
    }

    /**
     * One grade and class the teacher chose to teach. The names come from the server and may be
     * replaced locally from the constant lists.
     */
    public static class SelfClassListBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String gradeId;
        private String classId;
        private String gradeName;
        private String className;

        public String getGradeId() {
            return gradeId;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }
    }
}
