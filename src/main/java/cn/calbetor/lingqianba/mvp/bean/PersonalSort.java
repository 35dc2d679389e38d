/*
 * Serializable class with no fields or methods of its own.
 */
package cn.calbetor.lingqianba.mvp.bean;

import java.io.Serializable;

public class PersonalSort implements Serializable{
}
