/*
 * An empty base class whose only content is the JAXB root-element annotation. EmailMessage and
 * MemberPermission extend it.
 */
package com.hubspot.content;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class XmlBase {
}
