// Stand-in for the prerequisite checker's class: the rules engine that hands a rule its knowledge sources.
package oracle.sysman.oip.oipc.oipcr;

import oracle.sysman.oip.oipc.oipck.OipckKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownBuilderException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownKnowledgeSourceException;

public interface OipcrIRulesEngine {

  Object getKnowledgeSource(String name)
    throws OipckUnknownKnowledgeSourceException, OipckKnowledgeSourceException,
           OipckUnknownBuilderException;
}
