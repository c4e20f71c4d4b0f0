package com.privilin.hmcp.beans;


public class HMInputOpData {
    public zzmark.__M_HMInputOpData_opListArray opListArray;
}
